/*
 * Adds entries to a map only where the key is missing. The single-key version checks containsKey
 * before calling put. The map-to-map version streams the source entries, filters out those the
 * target should not receive through a filter bound to the target, and puts the rest with a
 * consumer bound to the same map.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import java.util.Map;

public class MapUtils {
    static final void putEntry(@NonNull Map map, Map.Entry entry) {
        Object key = entry.getKey();
        Object value = entry.getValue();
        map.put(key, value);
    }

    static final boolean containsEntryKey(@NonNull Map map, Map.Entry entry) {
        Object key = entry.getKey();
        return map.containsKey(key);
    }

    public static <T, U> U putIfAbsent(@NonNull Map<T, U> map, @NonNull T key, U value) {
        if (map.containsKey(key)) {
            // For a standard Map, both branches give null: here the key is already present, and
            // below put finds no previous value to return.
            return null;
        }
        return map.put(key, value);
    }

    public static <T, U> void putIfAbsent(@NonNull Map<T, U> map, @NonNull Map<T, U> entries) {
        Stream.of(entries)
                .filterNot(new MapEntryFilter(map))
                .forEach(new MapEntryConsumer(map));
    }

    public static <T> String putIfAbsentAndNotEmpty(@NonNull Map<T, String> map, @NonNull T key, String value) {
        // Null or empty strings are skipped before the key check, so "" leaves the map unchanged.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return putIfAbsent(map, key, value);
    }
}
