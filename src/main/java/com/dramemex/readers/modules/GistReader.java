/*
 * Treats gist.github.com links as network reads of the gist's raw text, so the constructor appends
 * "/raw" to the URL once. The cached filename uses the second path segment as the gist id, and
 * falls back to a hash of the URL when that segment is missing.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;

public class GistReader extends NetworkReader {

    public GistReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);

        setUrl(toRawUrl());
    }

    @NonNull
    private String hashUrl() {
        // String.hashCode can be negative, which gives filenames such as "gist--12345".
        int hashCode = getUrl().hashCode();
        return String.valueOf(hashCode);
    }

    @Nullable
    private String getGistId() {
        List<String> pathSegments = getUri().getPathSegments();
        // For "/user/abc123" the segments are ["user", "abc123"] and the id is "abc123"; a path
        // with fewer than two segments yields null.
        if (pathSegments.size() < 2) {
            return null;
        }

        return pathSegments.get(1);
    }

    @NonNull
    private String toRawUrl() {
        String url = getUrl();
        if (!url.endsWith("/raw")) {
            url = String.format("%s/raw", url);
        }

        return url;
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        if (!NetworkReader.isUriSupported(uri)) {
            return false;
        }

        String host = uri.getHost();
        return host != null && host.contains("gist.github.com");
    }

    @Override
    @NonNull
    protected String getFilenameFromUrl() {
        String id = getGistId();
        if (TextUtils.isEmpty(id)) {
            id = hashUrl();
        }

        return String.format("gist-%s", id);
    }
}
