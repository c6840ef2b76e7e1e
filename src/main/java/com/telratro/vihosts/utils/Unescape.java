/*
 * Finds unescape('...') calls embedded in HTML or script text and replaces each whole call with
 * its URL-decoded argument.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Unescape {

    /**
     * Group 1 is the quoted argument, matched lazily up to the first closing quote; group 0 is the
     * whole call expression.
     */
    private static final Pattern pattern = Pattern.compile("unescape\\(['|\"](.+?)['|\"]\\)");

    @NonNull
    private static String urlDecode(@NonNull String value) {
        return Callable.call(() -> URLDecoder.decode(value, "UTF-8"), value);
    }

    @NonNull
    public static String decode(@NonNull String html) {
        Matcher matcher = pattern.matcher(html);
        // The matcher keeps scanning the original input, so reassigning html never causes decoded
        // text to be searched again.
        while (matcher.find()) {
            String match = matcher.group(0);
            String escaped = matcher.group(1);
            String decoded = urlDecode(escaped);
            // Text is only rewritten when decoding changed it; replace swaps every occurrence of
            // that exact call expression, not just this match.
            if (!escaped.equals(decoded)) {
                html = html.replace(match, decoded);
            }
        }

        return html;
    }
}
