package com.dramemex.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

public class UriUtils {

    /**
     * http and https, in any case.
     */
    public static boolean isHttp(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * rtmp and its variants (rtmpe, rtmps, rtmpt, rtmpte, rtmpts), in any case.
     */
    public static boolean isRtmp(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && scheme.regionMatches(true, 0, "rtmp", 0, 4);
    }
}
