/*
 * Rewrites hastebin.com links to the site's raw endpoint, built from the last path segment, so the
 * network base class downloads plain text. The cached file is named after that key.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

public class Hastebin extends NetworkReader {
    private String key;

    public Hastebin(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);

        this.key = extractKey();
        setUrl(String.format("http://hastebin.com/raw/%s", this.key));
    }

    @NonNull
    private String extractKey() {
        String result = getUri().getLastPathSegment();
        // A trailing ".pl" is cut off, so "abcd.pl" becomes the key "abcd".
        if (result.endsWith(".pl")) {
            result = result.substring(0, result.length() - 3);
        }

        return result;
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        if (!NetworkReader.isUriSupported(uri)) {
            return false;
        }

        String host = uri.getHost();
        return host != null && host.contains("hastebin.com");
    }

    @Override
    @NonNull
    protected String getFilenameFromUrl() {
        return String.format("hastebin-%s", key);
    }
}
