package com.belbelix.sdk.nativeassets.listeners;

import android.support.annotation.NonNull;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.NativeAssetsAd;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

public interface NativeAssetsAdCallback {

    void onAdLoaded(@NonNull NativeAssetsAd ad, @NonNull NativeAssets assets);

    void onAdFailed(@NonNull NativeAssetsAd ad, @NonNull ResponseStatus status);

    void onAdOpened(@NonNull NativeAssetsAd ad);

    void onAdClicked(@NonNull NativeAssetsAd ad);
}
