package com.belbelix.sdk.video;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.UiThread;

import com.belbelix.sdk.video.listeners.VideoAdCallback;

/**
 * Video ad pool
 */
public class VideoAdPool {

    /**
     * One source is shared by every pool call, so ads are reused per ad unit id across all
     * activities.
     */
    @NonNull
    private static final VideoAdSource adSource = new VideoAdSource(VideoAdCache.getDefault());

    /**
     * Only the static methods are meant to be used.
     */
    private VideoAdPool() {

    }

    /**
     * Reuses a cached ad only when the validator accepts it: same activity instance and the same
     * close-button setting.
     */
    @NonNull
    private static VideoAd get(@NonNull Activity activity,
                               @NonNull String adUnitId,
                               boolean closeButtonEnabled,
                               @Nullable VideoAdCallback callback) {
        // try to get it from cache
        VideoAd ad = adSource.get(adUnitId, new VideoAdValidator(activity, closeButtonEnabled));

        // On a miss, a new wrapper is built and stored under its unit id. The callback is then set
        // on either path, so a cache hit switches to the latest caller's callback, null included.
        if (ad == null) {
            // we don't have it, so create it and add it to cache
            final VideoAdAdSourceWrapper wrapper = new VideoAdAdSourceWrapper(
                    new VideoAdImpl(activity, adUnitId, closeButtonEnabled, callback),
                    adSource
            );
            ad = wrapper;
            adSource.put(wrapper);
        }

        // update callback
        ad.setCallback(callback);

        return ad;
    }

    /**
     * Loads a new video ad from pool. In case of already existing, we verify whether it's still valid.
     *
     * @param activity            The activity for the ad to be initialized with
     * @param adUnitId            The ad unit id
     * @param closeButtonVisible  Indicates if the AdClose Button is visible or not
     * @param callback            The ad callback
     * @return The prepared ad
     */
    @NonNull
    @RequiresPermission(Manifest.permission.INTERNET)
    @UiThread
    public static VideoAd load(@NonNull Activity activity,
                               @NonNull String adUnitId,
                               boolean closeButtonVisible,
                               @Nullable VideoAdCallback callback) {
        // Always reloads, even when the cached ad was already loaded.
        final VideoAd ad = get(activity, adUnitId, closeButtonVisible, callback);

        // load ad
        ad.reloadAd();
        return ad;
    }

}
