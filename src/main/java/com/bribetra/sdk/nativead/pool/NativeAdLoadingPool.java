/*
 * No ad network is reached from this build: the pool loads nothing and never holds an ad.
 */
package com.bribetra.sdk.nativead.pool;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The process-wide pool of loaded native ads.
 */
public class NativeAdLoadingPool {

    private static final NativeAdLoadingPool INSTANCE = new NativeAdLoadingPool();

    private NativeAdLoadingPool() {
    }

    @NonNull
    public static NativeAdLoadingPool getInstance(@NonNull Context context) {
        return INSTANCE;
    }
}
