package com.dramemex.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class URLUtils {

    /**
     * The text after the last dot of the file name, as written (case is kept); null when the name
     * has no dot.
     */
    @Nullable
    public static String getExtension(@NonNull Uri uri) {
        String filename = uri.getLastPathSegment();
        int index = (filename != null) ? filename.lastIndexOf('.') : -1;
        return (index >= 0) ? filename.substring(index + 1) : null;
    }

    /**
     * Query and fragment are not part of the file name, so "a/video.mp4?x=1" gives "mp4".
     */
    @Nullable
    public static String getExtension(@NonNull String url) {
        return getExtension(Uri.parse(url));
    }

    /**
     * The decoded last path segment, or an empty string when the URL has no path.
     */
    @NonNull
    public static String getFilename(@NonNull String url) {
        String filename = Uri.parse(url).getLastPathSegment();
        return (filename != null) ? filename : "";
    }
}
