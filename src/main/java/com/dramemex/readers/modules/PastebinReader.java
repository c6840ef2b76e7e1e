/*
 * Maps pastebin.com links to the raw.php download URL for the paste id, and names the cached file
 * after that id.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

public class PastebinReader extends NetworkReader {
    private String pasteId;

    public PastebinReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);

        this.pasteId = extractPasteId();
        setUrl(String.format("http://pastebin.com/raw.php?i=%s", this.pasteId));
    }

    @NonNull
    private String extractPasteId() {
        Uri uri = getUri();
        // A link such as "/raw.php?i=abc" carries the id in query parameter i; otherwise the last
        // path segment, as in "/abc", is used.
        String result = uri.getQueryParameter("i");
        if (result == null) {
            result = uri.getLastPathSegment();
        }

        return result;
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        if (!NetworkReader.isUriSupported(uri)) {
            return false;
        }

        String host = uri.getHost();
        return host != null && host.contains("pastebin.com");
    }

    @Override
    @NonNull
    protected String getFilenameFromUrl() {
        return String.format("pastebin-%s", pasteId);
    }
}
