package com.belbelix.sdk.banner.listeners;

import android.support.annotation.NonNull;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.mediation.ResponseStatus;

public interface BannerAdCallback {

    void onAdLoaded(@NonNull BannerAd ad);

    void onAdFailed(@NonNull BannerAd ad, @NonNull ResponseStatus status);

    void onAdOpened(@NonNull BannerAd ad);

    void onAdClicked(@NonNull BannerAd ad);

    void onAdClosed(@NonNull BannerAd ad);
}
