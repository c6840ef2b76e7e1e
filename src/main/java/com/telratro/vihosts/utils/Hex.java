package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Hex {

    private static final Pattern escapePattern = Pattern.compile("\\\\x([0-9a-fA-F]{2})");

    /**
     * Turns JavaScript hex escapes such as "\x2e" into the characters they stand for; other text is
     * kept as it is.
     */
    @NonNull
    public static String decode(@NonNull String text) {
        Matcher matcher = escapePattern.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
