package com.belbelix.sdk.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.validators.AdSourceValidator;

/**
 * Hands out the ad kept for an ad unit id.
 */
public abstract class AdSource<T, W> {

    @Nullable
    public abstract T get(@NonNull String adUnitId, @NonNull AdSourceValidator<T> validator);

    @Nullable
    protected abstract W put(@NonNull W item);

    @Nullable
    protected abstract W remove(@NonNull String adUnitId);
}
