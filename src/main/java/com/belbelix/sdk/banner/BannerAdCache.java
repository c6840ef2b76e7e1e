package com.belbelix.sdk.banner;

import android.support.annotation.NonNull;

import com.belbelix.sdk.base.cache.WeakRefAdCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class BannerAdCache extends WeakRefAdCache<BannerAdAdSourceWrapper> {

    BannerAdCache(@NonNull Map<String, WeakReference<BannerAdAdSourceWrapper>> internalCache) {
        super(internalCache);
    }

    @NonNull
    static BannerAdCache getDefault() {
        return new BannerAdCache(new HashMap<String, WeakReference<BannerAdAdSourceWrapper>>());
    }
}
