/*
 * Prepares page HTML for scanning: decodeHtml runs Packed2.decode, then Unescape.decode, then
 * removes HTML comments from the result.
 */
package com.telratro.vihosts.generics.utils;

import android.support.annotation.NonNull;

import com.telratro.vihosts.utils.Packed2;
import com.telratro.vihosts.utils.Unescape;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenericUtils {

    /**
     * The [^\\[] leaves comments that start with '[' in place, such as <!--[if IE]> blocks. DOTALL
     * lets one comment span several lines.
     */
    private static final Pattern commentPattern =
            Pattern.compile("<!--[^\\[](.*?)-->", Pattern.DOTALL);

    @NonNull
    private static String stripComments(@NonNull String html) {
        StringBuilder builder = new StringBuilder();
        Matcher matcher = commentPattern.matcher(html);
        int lastStart = 0;
        while (matcher.find()) {
            // Copies the text between the previous comment's end and this comment's start. For
            // "a<!-- x -->b" this appends "a", and the tail adds "b", giving "ab".
            builder.append(html.substring(lastStart, matcher.start()));
            lastStart = matcher.end();
        }
        return builder.append(html.substring(lastStart)).toString();
    }

    @NonNull
    public static String decodeHtml(@NonNull String html) {
        return stripComments(Unescape.decode(Packed2.decode(html)));
    }
}
