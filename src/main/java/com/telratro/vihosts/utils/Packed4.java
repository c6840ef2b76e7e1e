/*
 * Expands packed JavaScript calls as Packed does, substituting Hex-decoded words for whole-word
 * index tokens, but its pattern skips the third call argument with `.+?`. It uses the last number
 * before the word list (group 3) as the base for writing index tokens.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Packed4 {

    private static final Pattern packedPattern =
            Pattern.compile("function\\(p,a,c,k,e,[d|r]\\)\\{(.+?)\\}\\('(.+?)',.+?,([0-9]+),'(.+?)'\\.split\\('\\|'\\).*?\\)");

    @NonNull
    public static String decode(@NonNull String script) {
        String result = script;

        Matcher packedMatcher = packedPattern.matcher(result);
        while (packedMatcher.find()) {
            String replace = packedMatcher.group(0);
            String code = packedMatcher.group(2);
            String[] keys = packedMatcher.group(4).split("\\|");
            // A base above 36 makes Integer.toString write tokens in base 10, so with a base of
            // 50, index 11 is looked up as "11".
            int offset = Integer.parseInt(packedMatcher.group(3));

            // Higher indices are substituted first; an empty word leaves its token untouched.
            for (int i = keys.length - 1; i >= 0; i--) {
                String value = keys[i];
                if (!TextUtils.isEmpty(value)) {
                    value = Hex.decode(value);
                    String key = "\\b" + Integer.toString(i, offset) + "\\b";
                    code = code.replaceAll(key, value);
                }
            }

            code = code.replace("\\'", "'");
            result = result.replace(replace, code);
        }

        return result;
    }

}
