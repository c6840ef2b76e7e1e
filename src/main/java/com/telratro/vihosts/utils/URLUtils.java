/*
 * Static helpers that take apart URL strings, check for a scheme prefix and resolve relative links
 * against a page address.
 */
package com.telratro.vihosts.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.net.URL;

public class URLUtils {

    @NonNull
    public static String getExtension(@NonNull String url) {
        String ext;
        // A '?' only bounds the file name when it comes after the last slash; otherwise everything
        // after the slash is used.
        int stopIndex = url.indexOf('?');
        int fileIndex = url.lastIndexOf('/');
        if (fileIndex < 0) {
            return "";
        }
        String fileName;
        if (stopIndex > ++fileIndex) {
            fileName = url.substring(fileIndex, stopIndex);
        } else {
            fileName = url.substring(fileIndex);
        }
        int extIndex = fileName.lastIndexOf('.');
        if (extIndex >= 0) {
            ext = fileName.substring(++extIndex);
        } else {
            ext = "";
        }
        return ext;
    }

    @NonNull
    public static String getFile(@NonNull String url) {
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }

    public static boolean isValid(@NonNull String url) {
        return url.matches("[a-z]+://.+");
    }

    @NonNull
    public static String resolve(@NonNull String referer, @NonNull String url) {
        try {
            if (isValid(url)) {
                return url;
            }

            URL base = new URL(referer);
            return new URL(base, url).toString();
        } catch (Exception ex) {
            return url;
        }
    }
}
