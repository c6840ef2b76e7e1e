package com.belbelix.sdk.banner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.LifecycleAdSource;
import com.belbelix.sdk.base.cache.AdCache;

class BannerAdSource extends LifecycleAdSource<BannerAd, BannerAdAdSourceWrapper> {

    BannerAdSource(@NonNull AdCache<String, BannerAdAdSourceWrapper> adCache) {
        super(adCache);
    }

    @Nullable
    @Override
    protected synchronized BannerAdAdSourceWrapper put(@NonNull BannerAdAdSourceWrapper item) {
        return super.put(item);
    }
}
