/*
 * Wraps a video ad so it can be kept in a VideoAdSource, forwarding every VideoAd call unchanged
 * to the wrapped ad. The one added step is in onActivityDestroyed: after forwarding, it drops this
 * ad unit's entry from the source, so the pool's next lookup for that ad unit id finds nothing and
 * builds a fresh ad.
 */
package com.belbelix.sdk.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.belbelix.sdk.video.listeners.VideoAdCallback;

class VideoAdAdSourceWrapper implements VideoAd {

    /**
     * The source this wrapper was put into, and the one it removes itself from when the activity
     * is destroyed.
     */
    @NonNull
    @VisibleForTesting
    protected final VideoAdSource adSource;

    @NonNull
    private final VideoAd ad;

    VideoAdAdSourceWrapper(@NonNull VideoAd ad, @NonNull VideoAdSource adSource) {
        this.ad = ad;
        this.adSource = adSource;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return ad.getAdUnitId();
    }

    @NonNull
    @Override
    public Context getContext() {
        return ad.getContext();
    }

    @Override
    public boolean isCloseButtonEnabled() {
        return ad.isCloseButtonEnabled();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void onActivityDestroyed() {
        ad.onActivityDestroyed();
        // Runs after the wrapped ad has handled destruction. The key is read from the wrapped ad,
        // which is the same id the source stores the wrapper under.
        adSource.remove(ad.getAdUnitId());
    }

    @Override
    public void onActivityPaused() {
        ad.onActivityPaused();
    }

    @Override
    public void onActivityResumed() {
        ad.onActivityResumed();
    }

    @Override
    public void reloadAd() {
        ad.reloadAd();
    }

    @Override
    public void setCallback(@Nullable VideoAdCallback callback) {
        ad.setCallback(callback);
    }

    @Override
    public void showAd() {
        ad.showAd();
    }

}
