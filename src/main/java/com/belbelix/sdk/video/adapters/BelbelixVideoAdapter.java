/*
 * Loads a VAST ad through a Loader, turns the result into a streaming VastModel and plays it in
 * VastActivity, passing load, show, click, close, completion and error events on to a
 * VideoMediationListener. loadAd starts the Loader with this adapter as its callback.
 * onLoadCompleted or onLoadError then reports loaded or failed, and showAd can follow once a model
 * exists. VastActivity reports playback events back through the VastActivity.Callback methods. The
 * isDestroyed flag is set by invalidateAd, and once it is set every method that reports to the
 * listener returns without reporting.
 */
package com.belbelix.sdk.video.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.parsers.Callbacks;
import com.belbelix.sdk.vast.domain.CacheStatus;
import com.belbelix.sdk.vast.domain.VastMediaModel;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.video.mediation.VideoMediationAdapter;
import com.belbelix.sdk.video.mediation.VideoMediationListener;
import com.belbelix.sdk.video.vast.VastActivity;
import com.belbelix.sdk.video.vast.VastLoadable;

import java.io.IOException;

public class BelbelixVideoAdapter implements Loader.Callback, VideoMediationAdapter, VastActivity.Callback {

    @NonNull
    private final Context context;
    @NonNull
    private final Loader vastLoader;
    @NonNull
    private final Loader.Loadable vastLoadable;
    @NonNull
    private final VideoMediationListener mediationListener;
    @NonNull
    private final Callbacks callbacks;
    private final boolean closableAd;

    /**
     * Null until onLoadCompleted builds it, and stays null when the loader produced no result.
     */
    @Nullable
    private VastModel vastModel;
    /**
     * Only invalidateAd sets this and nothing clears it, so a destroyed adapter stays silent for
     * the rest of its life.
     */
    private boolean isDestroyed;


    /**
     * Takes the loader and loadable as given instead of creating them from the VAST string.
     */
    @VisibleForTesting
    BelbelixVideoAdapter(@NonNull final Context context,
                          @NonNull final String vast,
                          @NonNull final Loader vastLoader,
                          @NonNull final Loader.Loadable vastLoadable,
                          final boolean closableAd,
                          @NonNull final VideoMediationListener listener,
                          @NonNull final Callbacks callbacks)
            throws InvalidConfigurationException {
        this.context = context;
        this.vastLoader = vastLoader;
        this.vastLoadable = vastLoadable;
        this.closableAd = closableAd;
        this.mediationListener = listener;
        this.callbacks = callbacks;
    }

    public BelbelixVideoAdapter(@NonNull final Context context,
                                 @Nullable final String vast,
                                 final boolean closableAd,
                                 @NonNull final VideoMediationListener listener,
                                 @NonNull final Callbacks callbacks)
            throws InvalidConfigurationException {

        // TextUtils.isEmpty treats both null and "" as empty, so either one fails construction
        // before any field is assigned.
        if (TextUtils.isEmpty(vast)) {
            throw new InvalidConfigurationException(
                    "Received wrong video url or html for server video controller"
            );
        }

        this.context = context;
        // Each adapter owns its own Loader, which invalidateAd releases.
        this.vastLoader = new Loader("Belbelix_BelbelixVideoAdapter_Loader");
        this.vastLoadable = new VastLoadable(context, vast);
        this.closableAd = closableAd;
        this.mediationListener = listener;
        this.callbacks = callbacks;
    }

    @Override
    public void interruptLoadAd() {
        if (isDestroyed) {
            return;
        }

        // Invalidating first sets isDestroyed, so the failure below is reported once. A second
        // call returns at the guard, and load callbacks that arrive later are dropped.
        invalidateAd();
        this.mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void invalidateAd() {
        isDestroyed = true;
        // isDestroyed is set before the release, so any load callback that arrives afterwards
        // returns without reporting.
        vastLoader.release();
    }

    @UiThread
    @Override
    public void loadAd() {
        vastLoader.startLoading(this.vastLoadable, this);
    }

    @UiThread
    @Override
    public void showAd() {
        if (isDestroyed) {
            return;
        }

        if (vastModel == null) {
            Logger.error("[Belbelix] vastModel is not available");
        }

        VastActivity.start(context, vastModel, closableAd, this);
    }

    @UiThread
    @Override
    public void onActivityResumed() {
    }

    @Override
    @UiThread
    public void onActivityPaused() {
    }

    @Override
    @UiThread
    public void onActivityDestroyed() {
        // When the activity is destroyed the adapter is invalidated, so later callbacks are
        // ignored and showAd returns without starting the activity again.
        invalidateAd();
    }

    @Override
    public void onClick() {
        if (isDestroyed) {
            return;
        }

        // A click report carries both the click and impression URL lists taken from the server
        // callbacks.
        mediationListener.onBannerClicked(callbacks.clickUrls,
                                          callbacks.impressionUrls);
    }

    @Override
    public void onClosed() {
        if (isDestroyed) {
            return;
        }

        mediationListener.onBannerClose();
    }

    @Override
    public void onStarted() {
        if (isDestroyed) {
            return;
        }

        mediationListener.onBannerShow(callbacks.impressionUrls);
    }

    @Override
    public void onCompleted() {
        if (isDestroyed) {
            return;
        }

        mediationListener.onVideoComplete();
    }

    @Override
    public void onError() {
        if (isDestroyed) {
            return;
        }

        mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void onLoadCompleted(@NonNull Loader.Loadable loadable) {
        if (isDestroyed) {
            return;
        }

        // Assumes the finished loadable is the one passed to startLoading, which the public
        // constructor always creates as a VastLoadable.
        final VastLoadable vastLoadable = (VastLoadable) loadable;
        // The parsed model is rebuilt through its builder, with the media model's cache status
        // replaced by STREAMING. A null parse result leaves vastModel null.
        vastModel = (vastLoadable.getResult() == null) ? null : vastLoadable.getResult()
                .newBuilder()
                .setVastMediaModel(new VastModel.Setter<VastMediaModel.Builder>() {
                    @Override
                    public VastMediaModel.Builder set(@NonNull VastMediaModel.Builder vastMediaModel) {
                        return vastMediaModel.setCacheStatus(new CacheStatus(CacheStatus.Status.STREAMING));
                    }
                })
                .build();

        // A null model, as when getResult() returned null, fails the load instead of reporting it
        // loaded.
        if (vastModel == null) {
            Logger.error("[Belbelix] failed to prepare vast model");
            mediationListener.onFailedToLoad(AdapterStatus.ERROR);
        } else {
            mediationListener.onBannerLoaded();
        }
    }

    @Override
    public void onLoadCanceled(@NonNull Loader.Loadable loadable) {
        // A cancel is turned into an IOException so it follows the same guard, logging and failure
        // report as a load error.
        onLoadError(loadable, new IOException("Load canceled"));
    }

    @Override
    public void onLoadError(@NonNull Loader.Loadable loadable, @NonNull IOException exception) {
        if (isDestroyed) {
            return;
        }

        Logger.error("[Belbelix] failed to prepare vast model", exception);
        mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }
}
