/*
 * Expands packed JavaScript calls found in a script. Each match gives a template (group 2), a
 * radix (group 3) and a "|"-separated word list (group 5). Each non-empty word is passed through
 * Hex.decode and substituted for the whole-word token that writes its index in that radix. The
 * full call text in the script is then replaced by the expanded template.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Packed {

    private static final Pattern packedPattern =
            Pattern.compile("function\\(p,a,c,k,e,[d|r]\\)\\{(.+?)\\}\\('(.+?)',([0-9]+),([0-9]+),'(.+?)'\\.split\\('\\|'\\).*?\\)");

    @NonNull
    public static String decode(@NonNull String script) {
        String result = script;

        Matcher packedMatcher = packedPattern.matcher(result);
        // The matcher scans the original script while result is rewritten, so every match comes
        // from the unmodified text.
        while (packedMatcher.find()) {
            String replace = packedMatcher.group(0);
            String code = packedMatcher.group(2);
            String[] keys = packedMatcher.group(5).split("\\|");
            int radix = Integer.parseInt(packedMatcher.group(3));

            // Higher indices are substituted first, so text inserted for a high index can still be
            // rewritten if it contains a lower index token.
            for (int i = keys.length - 1; i >= 0; i--) {
                String value = keys[i];
                // An empty word leaves its index token in place.
                if (!TextUtils.isEmpty(value)) {
                    value = Hex.decode(value);
                    // For example, index 11 with radix 36 gives the token "b". A radix above 36
                    // makes Integer.toString fall back to base 10.
                    String key = "\\b" + Integer.toString(i, radix) + "\\b";
                    code = code.replaceAll(key, value);
                }
            }

            // Turns `\'` escapes left over from the single-quoted argument back into plain quotes.
            code = code.replace("\\'", "'");
            result = result.replace(replace, code);
        }

        return result;
    }

}
