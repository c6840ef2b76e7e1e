/*
 * Expands packed JavaScript calls in a single pass over each template. Every word token is parsed
 * as a number in the call's radix and replaced by the list entry at that index. Tokens that don't
 * parse or are out of range stay as written. Unlike Packed, entries are used without Hex.decode,
 * an empty entry removes its token, and inserted words are not scanned again.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Packed3 {

    private static final Pattern packedPattern =
            Pattern.compile("function\\(p,a,c,k,e,[d|r]\\)\\{(.+?)\\}\\('(.+?)',([0-9]+),([0-9]+),'(.+?)'\\.split\\('\\|'\\).*?\\)");

    private static final Pattern wordPattern =
            Pattern.compile("\\b\\w+\\b");

    @NonNull
    public static String decode(@NonNull String script) {
        String result = script;

        Matcher packedMatcher = packedPattern.matcher(result);
        while (packedMatcher.find()) {
            StringBuffer decoded = new StringBuffer();
            String replace = packedMatcher.group(0);
            String code = packedMatcher.group(2);
            // split drops trailing empty strings, so count can be smaller than the number of
            // separators plus one.
            String[] keys = packedMatcher.group(5).split("\\|");
            int radix = Integer.parseInt(packedMatcher.group(3));
            int count = keys.length;

            Matcher wordMatcher = wordPattern.matcher(code);
            while (wordMatcher.find()) {
                String replacement = wordMatcher.group(0);

                try {
                    // For example, "1a" in radix 36 is 46. A word that doesn't parse in the radix,
                    // or any word when the radix is above 36, throws and is left unchanged.
                    int index = Integer.parseInt(replacement, radix);
                    if (index >= count) {
                        continue;
                    }

                    replacement = keys[index];
                } catch (Exception ex) {
                    continue;
                }

                // appendReplacement copies the text since the previous match followed by the
                // entry; skipped words are copied with that text at the next append.
                wordMatcher.appendReplacement(decoded, replacement);
            }

            // Copies everything after the last replaced word, including any skipped words there.
            wordMatcher.appendTail(decoded);

            code = decoded.toString().replace("\\'", "'");
            result = result.replace(replace, code);
        }

        return result;
    }

}
