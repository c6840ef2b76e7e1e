package com.belbelix.sdk.base.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Keeps ads by ad unit id for as long as the host holds them.
 */
public class WeakRefAdCache<V> implements AdCache<String, V> {

    @NonNull
    private final Map<String, WeakReference<V>> cache;

    public WeakRefAdCache(@NonNull Map<String, WeakReference<V>> cache) {
        this.cache = cache;
    }

    @Nullable
    private static <V> V get(@Nullable WeakReference<V> reference) {
        return reference == null ? null : reference.get();
    }

    @Nullable
    @Override
    public synchronized V get(@NonNull String key) {
        final V value = get(cache.get(key));
        if (value == null) {
            cache.remove(key);
        }
        return value;
    }

    @Nullable
    @Override
    public synchronized V put(@NonNull String key, @NonNull V value) {
        return get(cache.put(key, new WeakReference<>(value)));
    }

    @Nullable
    @Override
    public synchronized V remove(@NonNull String key) {
        return get(cache.remove(key));
    }
}
