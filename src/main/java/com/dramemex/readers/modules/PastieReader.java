/*
 * Maps pastie.org links whose path begins with a numeric id to the site's download URL, and names
 * the cached file after that id.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

public class PastieReader extends NetworkReader {
    private String pasteId;

    public PastieReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);

        this.pasteId = getPasteId(uri);
        setUrl(String.format("http://pastie.org/pastes/%s/download", this.pasteId));
    }

    @NonNull
    private String getPasteId(@NonNull Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.get(0);
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        if (!NetworkReader.isUriSupported(uri)) {
            return false;
        }

        String host = uri.getHost();
        if (host == null || !host.contains("pastie.org")) {
            return false;
        }

        String path = uri.getPath();
        // Only paths that start with digits match, such as "/12345" or "/12345/raw", while
        // "/pastes/12345" is rejected. This keeps getPasteId's first segment numeric.
        return path.matches("/[0-9]+.*");
    }

    @Override
    @NonNull
    protected String getFilenameFromUrl() {
        return String.format("pastie-%s", pasteId);
    }
}
