/*
 * Classifies a URI as external media when it is an Acestream link or uses the sop or sopcast
 * scheme; string input is parsed with Uri.parse first.
 */
package com.dramemex.media.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dramemex.acestream.Acestream;

public class ExternalMedia {
    /**
     * Null-safe, exact scheme comparison: a URI with no scheme, such as a plain path, yields null
     * from getScheme and never matches.
     */
    private static boolean matchesScheme(@Nullable Uri uri, @NonNull String scheme) {
        return uri != null && scheme.equals(uri.getScheme());
    }

    public static boolean is(@Nullable Uri uri) {
        if (uri == null) {
            return false;
        }

        if (Acestream.isUrl(uri) || isSopcast(uri)) {
            return true;
        }

        return false;
    }

    public static boolean is(@NonNull String url) {
        return is(Uri.parse(url));
    }

    public static boolean isSopcast(@NonNull Uri uri) {
        return matchesScheme(uri, "sop") || matchesScheme(uri, "sopcast");
    }
}
