/*
 * Map helpers that add entries only for keys not yet present, so existing values are never
 * overwritten.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import java.util.Map;

public class MapUtils {

    @Nullable
    public static <T, U> U putIfAbsent(@NonNull Map<T, U> dst, @NonNull T key, U value) {
        // A key mapped to null still counts as present, because containsKey is checked rather than
        // get.
        return dst.containsKey(key) ? null : dst.put(key, value);
    }

    public static <T, U> void putIfAbsent(@NonNull Map<T, U> dst, @NonNull Map<T, U> others) {
        // Keys in dst keep their values, and only the missing entries from others are copied in.
        Stream.of(others)
                .filterNot(item -> dst.containsKey(item.getKey()))
                .forEach(item -> dst.put(item.getKey(), item.getValue()));
    }

    @Nullable
    public static <T> String putIfAbsentAndNotEmpty(@NonNull Map<T, String> dst, @NonNull T key, String value) {
        // A null or "" value is skipped and yields null without touching dst.
        return TextUtils.isEmpty(value) ? null : putIfAbsent(dst, key, value);
    }

}
