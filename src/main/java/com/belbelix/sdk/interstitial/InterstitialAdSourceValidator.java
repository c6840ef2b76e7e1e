package com.belbelix.sdk.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;

/**
 * A kept interstitial is handed out again only to the activity it was made for.
 */
class InterstitialAdSourceValidator implements AdSourceValidator<InterstitialAd> {

    @NonNull
    private final Activity activity;

    InterstitialAdSourceValidator(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isValid(@NonNull InterstitialAd ad) {
        if (ad.getContext() != activity) {
            Logger.warn("Ad is already initialized for different activity. Possible memory leak may occur.");
            return false;
        }
        return true;
    }
}
