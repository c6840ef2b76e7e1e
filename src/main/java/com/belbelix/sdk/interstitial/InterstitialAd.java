package com.belbelix.sdk.interstitial;

import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.LifecycleCallback;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

/**
 * Instances come from InterstitialAdPool, which reuses one ad per ad unit id and replaces its
 * callback on each load.
 */
public interface InterstitialAd extends Ad, LifecycleCallback {

    /**
     * Returns the callback object
     *
     * @return the {@link InterstitialAdCallback}
     */
    @Nullable
    InterstitialAdCallback getCallback();

    /**
     * Sets the callback object
     *
     * @param callback the {@link InterstitialAdCallback}
     */
    void setCallback(@Nullable InterstitialAdCallback callback);

    /**
     * Shows the Interstitial Ad
     */
    @UiThread
    void showAd();
}
