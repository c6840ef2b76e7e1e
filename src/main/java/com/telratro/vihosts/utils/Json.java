package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses JavaScript object literals found in pages. The Android tokener already accepts unquoted
 * keys and single quotes; trailing commas are removed first since it rejects them.
 */
public class Json {

    private static final Pattern trailingCommaPattern = Pattern.compile(",\\s*([}\\]])");

    @NonNull
    public static String findParameter(@NonNull String key, @NonNull String text) throws Exception {
        // Matches key: 'value', "key": "value" or key = "value"; escaped slashes are restored.
        String regex = String.format("['\"]?%s['\"]?\\s*[:=]\\s*(['\"])(.*?)\\1", Pattern.quote(key));
        return Regex.findFirst(Pattern.compile(regex), text).group(2).replace("\\/", "/");
    }

    @NonNull
    public static JSONArray parseArray(@NonNull String text) throws Exception {
        return (JSONArray) parse(text);
    }

    @NonNull
    public static JSONObject parseObject(@NonNull String text) throws Exception {
        return (JSONObject) parse(text);
    }

    @NonNull
    private static Object parse(@NonNull String text) throws Exception {
        String json = trailingCommaPattern.matcher(text).replaceAll("$1");
        return new JSONTokener(json).nextValue();
    }
}
