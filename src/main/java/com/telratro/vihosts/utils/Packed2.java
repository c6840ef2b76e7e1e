/*
 * Expands packed JavaScript calls in the same way as Packed, substituting Hex-decoded words for
 * whole-word index tokens and replacing each call with its expanded template. Tokens come from
 * encodeIndex, whose digits go past base 36 into upper-case letters, so radices up to 62 produce
 * matching tokens.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Packed2 {

    private static final Pattern packedPattern =
            Pattern.compile("function\\(p,a,c,k,e,[d|r]\\)\\{(.+?)\\}\\('(.+?)',([0-9]+),([0-9]+),'(.+?)'\\.split\\('\\|'\\).*?\\)");

    @NonNull
    private static String encodeIndex(int index, int base) {
        String result = "";

        if (index >= base) {
            result = encodeIndex(index / base, base);
        }

        int value = index % base;

        if (value > 35) {
            result += Character.toString((char) (value + 29));
        } else {
            result += Integer.toString(value, 36);
        }

        return result;
    }

    @NonNull
    public static String decode(@NonNull String script) {
        String result = script;

        Matcher packedMatcher = packedPattern.matcher(result);
        while (packedMatcher.find()) {
            String replace = packedMatcher.group(0);
            String code = packedMatcher.group(2);
            String[] keys = packedMatcher.group(5).split("\\|");
            int radix = Integer.parseInt(packedMatcher.group(3));

            // Higher indices are substituted first, so words inserted for them can still be
            // rewritten by lower index tokens.
            for (int i = keys.length - 1; i >= 0; i--) {
                String value = keys[i];
                // An empty word leaves its token in the code unchanged.
                if (!TextUtils.isEmpty(value)) {
                    String key = "\\b" + encodeIndex(i, radix) + "\\b";
                    value = Hex.decode(value);
                    code = code.replaceAll(key, value);
                }
            }

            // Turns `\'` escapes from the single-quoted argument back into plain quotes.
            code = code.replace("\\'", "'");
            result = result.replace(replace, code);
        }

        return result;
    }

}
