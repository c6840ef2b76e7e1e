/*
 * No ad network is reached from this build: a banner only ever reports onLoadError.
 */
package com.bribetra.sdk;

/**
 * Events of a {@link BannerView}.
 */
public interface BribeTraBannerEventListener {

    void onAdClicked(BannerView view);

    void onAdLoaded(BannerView view);

    void onAdShown(BannerView view);

    void onError(BannerView view, String errorReason);

    void onLoadError(BannerView view, String errorReason);
}
