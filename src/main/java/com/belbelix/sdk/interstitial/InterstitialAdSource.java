/*
 * Stores interstitial source wrappers in the String-keyed AdCache given to the constructor and
 * inherits lookup from LifecycleAdSource.
 */
package com.belbelix.sdk.interstitial;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.LifecycleAdSource;
import com.belbelix.sdk.base.cache.AdCache;

/**
 * Contains {@link InterstitialAd} items.
 */
class InterstitialAdSource extends LifecycleAdSource<InterstitialAd, InterstitialAdAdSourceWrapper> {

    protected InterstitialAdSource(@NonNull AdCache<String, InterstitialAdAdSourceWrapper> adCache) {
        super(adCache);
    }

    @Nullable
    @Override
    public synchronized InterstitialAdAdSourceWrapper put(@NonNull InterstitialAdAdSourceWrapper item) {
        // Synchronized on this source, so concurrent puts run one at a time.
        return super.put(item);
    }
}
