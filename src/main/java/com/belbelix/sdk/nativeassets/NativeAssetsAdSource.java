package com.belbelix.sdk.nativeassets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.LifecycleAdSource;
import com.belbelix.sdk.base.cache.AdCache;

class NativeAssetsAdSource extends LifecycleAdSource<NativeAssetsAd, NativeAssetsAdAdSourceWrapper> {

    NativeAssetsAdSource(@NonNull AdCache<String, NativeAssetsAdAdSourceWrapper> adCache) {
        super(adCache);
    }

    @Nullable
    @Override
    public synchronized NativeAssetsAdAdSourceWrapper remove(@NonNull String adUnitId) {
        return super.remove(adUnitId);
    }
}
