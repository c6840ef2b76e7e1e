package com.belbelix.sdk.video.listeners;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.video.VideoAd;

/**
 * Callback triggered for {@link com.belbelix.sdk.video.VideoAd} lifecycle events
 */
@Keep
public interface VideoAdCallback {

    /**
     * Triggered when a video ad is successfully loaded and can be shown
     *
     * @param videoAd the video ad
     */
    void onAdLoaded(@NonNull VideoAd videoAd);

    /**
     * Triggered when a video ad is displayed on the screen
     *
     * @param videoAd the video ad
     */
    void onAdOpened(@NonNull VideoAd videoAd);

    /**
     * Triggered once the SDK fails to show a video ad or there is no fill
     *
     * @param videoAd        the video ad
     * @param responseStatus the response status
     */
    void onAdFailed(@NonNull VideoAd videoAd, @NonNull ResponseStatus responseStatus);

    /**
     * Triggered when a video ad is completed
     *
     * @param videoAd the video ad
     */
    void onAdCompleted(@NonNull VideoAd videoAd);

    /**
     * Triggered when a video ad is clicked by the user
     *
     * @param videoAd the video ad
     */
    void onAdClicked(@NonNull VideoAd videoAd);

    /**
     * Triggered when a video ad is closed and there is no further interaction pending
     *
     * @param videoAd the video ad
     */
    void onAdClosed(@NonNull VideoAd videoAd);
}
