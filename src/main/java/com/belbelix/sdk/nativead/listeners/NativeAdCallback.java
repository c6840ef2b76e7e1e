package com.belbelix.sdk.nativead.listeners;

import android.support.annotation.NonNull;

import com.belbelix.sdk.mediation.ResponseStatus;

/**
 * Hears of the native ads that a feed loads.
 */
public interface NativeAdCallback {

    void onAdLoaded(@NonNull String adUnitId);

    void onAdFailed(@NonNull String adUnitId, @NonNull ResponseStatus status);
}
