package com.belbelix.sdk.video;

import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.LifecycleCallback;
import com.belbelix.sdk.video.listeners.VideoAdCallback;

/**
 * Video ad interface
 */
public interface VideoAd extends Ad, LifecycleCallback {

    /**
     * Shows the video ad
     */
    @UiThread
    void showAd();

    /**
     * Sets the video ad callback.
     *
     * @param callback The ad callback. Can be null
     */
    void setCallback(@Nullable VideoAdCallback callback);

    /**
     * Indicates whether close button is enabled or not
     */
    boolean isCloseButtonEnabled();

}
