package com.belbelix.sdk.base.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface AdCache<K, V> {

    @Nullable
    V get(@NonNull K key);

    @Nullable
    V put(@NonNull K key, @NonNull V value);

    @Nullable
    V remove(@NonNull K key);
}
