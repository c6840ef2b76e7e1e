package com.belbelix.sdk.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.cache.AdCache;
import com.belbelix.sdk.base.validators.AdSourceValidator;

/**
 * An ad source over a cache; an ad leaves it when its activity is destroyed or it is no longer
 * valid.
 */
public class LifecycleAdSource<T extends Ad, W extends T> extends AdSource<T, W> {

    @NonNull
    private final AdCache<String, W> adCache;

    protected LifecycleAdSource(@NonNull AdCache<String, W> adCache) {
        this.adCache = adCache;
    }

    @Nullable
    @Override
    public T get(@NonNull String adUnitId, @NonNull AdSourceValidator<T> validator) {
        final W item = adCache.get(adUnitId);
        if (item == null) {
            return null;
        }
        if (!validator.isValid(item)) {
            adCache.remove(adUnitId);
            return null;
        }
        return item;
    }

    @Nullable
    @Override
    protected W put(@NonNull W item) {
        return adCache.put(item.getAdUnitId(), item);
    }

    @Nullable
    @Override
    protected W remove(@NonNull String adUnitId) {
        return adCache.remove(adUnitId);
    }
}
