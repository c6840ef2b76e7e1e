package com.belbelix.sdk.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

/**
 * A class that holds a set of {@link InterstitialAd} by ad unit id.
 */
public class InterstitialAdPool {

    /*
     * Private constructor so no instance is allowed.
     */
    private InterstitialAdPool() {
    }

    /**
     * One source, backed by the default cache, is shared by every call. That is how an ad unit id
     * maps back to the same ad across calls.
     */
    @NonNull
    private static final InterstitialAdSource adSource
            = new InterstitialAdSource(InterstitialAdCache.getDefault());

    @NonNull
    private static InterstitialAd getInterstitial(@NonNull final Activity activityContext,
                                                  @NonNull final String adUnitId,
                                                  @Nullable final InterstitialAdCallback callback) {

        // Returns null when no stored ad passes the validator built for this activity, and a new
        // ad is created below.
        InterstitialAd ad = adSource.get(adUnitId, new InterstitialAdSourceValidator(activityContext));
        if (ad == null) {
            final InterstitialAd original = new InterstitialAdImpl(activityContext, adUnitId);
            final InterstitialAdAdSourceWrapper wrapper = new InterstitialAdAdSourceWrapper(original, adSource);
            ad = wrapper;

            // Only the wrapper is stored, so calls made on the returned ad also reach the source.
            adSource.put(wrapper);
        }

        // The callback is replaced on every call, including with null, so the earlier caller stops
        // receiving events.
        ad.setCallback(callback);
        return ad;
    }

    /**
     * Returns an {@link InterstitialAd} related to the passed ad unit id
     * and starts loading an ad.
     *
     * @param activityContext calling {@link Activity} context.
     * @param adUnitId        id of the ad unit we want to load an ad.
     * @return interstitial ad object.
     */
    public static InterstitialAd load(@NonNull Activity activityContext, @NonNull String adUnitId) {
        return load(activityContext, adUnitId, null);
    }

    /**
     * Returns an {@link InterstitialAd} related to the passed ad unit id
     * and starts loading an ad.
     *
     * @param activityContext calling {@link Activity} context.
     * @param adUnitId        id of the ad unit we want to load an ad.
     * @param callback        interstitial ad callback {@link InterstitialAdCallback}.
     * @return interstitial ad object.
     */
    @NonNull
    @UiThread
    public static InterstitialAd load(@NonNull final Activity activityContext,
                                      @NonNull final String adUnitId,
                                      @Nullable final InterstitialAdCallback callback) {
        final InterstitialAd ad = getInterstitial(activityContext, adUnitId, callback);
        // An ad taken from the source is reloaded as well, so any previously loaded content is
        // fetched again.
        ad.reloadAd();

        return ad;
    }
}
