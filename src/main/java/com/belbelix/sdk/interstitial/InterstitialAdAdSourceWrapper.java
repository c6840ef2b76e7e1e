package com.belbelix.sdk.interstitial;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.AdSourceWrapper;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

/**
 * Wraps an {@link InterstitialAd} object with {@link InterstitialAdSource}
 * so the source can apply to any lifecycle callback invoked on {@link InterstitialAd} object.
 */
class InterstitialAdAdSourceWrapper extends AdSourceWrapper<InterstitialAd> implements InterstitialAd {

    /**
     * Every InterstitialAd call is forwarded unchanged to the wrapped ad.
     */
    InterstitialAdAdSourceWrapper(@NonNull final InterstitialAd ad,
                                  @NonNull final InterstitialAdSource adSource) {
        super(ad, adSource);
    }

    /**
     * The callback is stored only in the wrapped ad, so setting it through the wrapper or the ad
     * has the same effect.
     */
    @Nullable
    @Override
    public InterstitialAdCallback getCallback() {
        return ad.getCallback();
    }

    @Override
    public void setCallback(@Nullable final InterstitialAdCallback callback) {
        ad.setCallback(callback);
    }

    @Override
    public void showAd() {
        ad.showAd();
    }
}
