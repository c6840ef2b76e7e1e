package com.belbelix.sdk.interstitial;

import android.support.annotation.NonNull;

import com.belbelix.sdk.base.cache.WeakRefAdCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class InterstitialAdCache extends WeakRefAdCache<InterstitialAdAdSourceWrapper> {

    InterstitialAdCache(@NonNull Map<String, WeakReference<InterstitialAdAdSourceWrapper>> internalCache) {
        super(internalCache);
    }

    @NonNull
    static InterstitialAdCache getDefault() {
        return new InterstitialAdCache(new HashMap<String, WeakReference<InterstitialAdAdSourceWrapper>>());
    }
}
