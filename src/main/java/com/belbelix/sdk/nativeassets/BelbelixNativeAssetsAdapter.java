/*
 * Adapts a native ad that has already been received to the mediation adapter contract. loadAd
 * downloads the ad's resources through NativeAdResourceLoader, and the loader then calls back with
 * success or failure; on success nativeAdData is replaced by a rebuilt copy, and either way the
 * mediation listener hears the outcome while Latency records the CDN time in between. Once loaded,
 * click views route to performClick, which reports click and impression URLs and opens the
 * destination. Impression views go to the tracker manager, which calls back recordImpression.
 * invalidateAd is the terminal step, reached directly, through interruptLoadAd or on activity
 * destruction; it clears tracked views and releases the loader.
 */
package com.belbelix.sdk.nativeassets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.internal.listeners.OpenUrlClickListener;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.mediation.Latent;
import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.mediation.ViewImpressionTracker;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoader;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.AdChoice;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.network.parsers.Callbacks;

import java.io.IOException;
import java.util.Collection;

/**
 * Mediation adapter for ads served directly by Belbelix. Once invalidated, the isDestroyed flag
 * turns every later load, callback and click into a no-op.
 */
class BelbelixNativeAssetsAdapter implements View.OnClickListener, NativeAssetsMediationAdapter,
        NativeAdResourceLoader.Listener, ViewImpressionTracker.Listener, Latent {

    @NonNull
    private final AdUnitStorage adUnitStorage;

    @NonNull
    private final Context context;

    /**
     * Replaced once resources finish loading by a copy carrying the loaded AdData; getNativeAssets
     * and the click and AdChoice paths always read the current one.
     */
    @NonNull
    private NativeAdData nativeAdData;

    /**
     * Started in loadAd and stopped in whichever loader callback arrives; getLatency builds a
     * snapshot from it at any point.
     */
    @NonNull
    private final Latency.Builder latency;

    @NonNull
    private final NativeAdResourceLoaderOptions options;

    @NonNull
    private final NativeAdResourceLoader resourceLoader;

    @NonNull
    private final Callbacks callbacks;

    @NonNull
    private final NativeAssetsMediationListener mediationListener;

    @NonNull
    private final ViewImpressionTrackerManager impressionTrackerManager;

    @NonNull
    private final VisibilityChecker visibilityChecker;

    /**
     * Set only in invalidateAd and never cleared, so an invalidated adapter cannot be loaded
     * again.
     */
    private boolean isDestroyed;

    BelbelixNativeAssetsAdapter(@NonNull Context context,
                                 @NonNull NativeAdData nativeAdData,
                                 @NonNull Callbacks callbacks,
                                 @NonNull AdUnitStorage adUnitStorage,
                                 @NonNull NativeAdResourceLoaderOptions options,
                                 @NonNull NativeAssetsMediationListener mediationListener,
                                 @NonNull ViewImpressionTrackerManager impressionTrackerManager) {
        // Supplies a fresh loader, latency builder and standalone visibility checker; the second
        // constructor accepts them so tests can inject their own.
        this(context, nativeAdData, callbacks, options,
                new NativeAdResourceLoader(context), new Latency.Builder(),
                new StandaloneVisibilityChecker(), adUnitStorage, mediationListener, impressionTrackerManager);
    }

    @VisibleForTesting
    BelbelixNativeAssetsAdapter(@NonNull Context context,
                                 @NonNull NativeAdData nativeAdData,
                                 @NonNull Callbacks callbacks,
                                 @NonNull NativeAdResourceLoaderOptions options,
                                 @NonNull NativeAdResourceLoader resourceLoader,
                                 @NonNull Latency.Builder latency,
                                 @NonNull VisibilityChecker visibilityChecker,
                                 @NonNull AdUnitStorage adUnitStorage,
                                 @NonNull NativeAssetsMediationListener mediationListener,
                                 @NonNull ViewImpressionTrackerManager impressionTrackerManager) {
        this.context = context;
        this.nativeAdData = nativeAdData;
        this.options = options;
        this.resourceLoader = resourceLoader;
        this.latency = latency;
        this.visibilityChecker = visibilityChecker;
        this.adUnitStorage = adUnitStorage;
        this.callbacks = callbacks;
        this.mediationListener = mediationListener;
        this.impressionTrackerManager = impressionTrackerManager;
    }

    @Nullable
    @Override
    public Latency getLatency() {
        return latency.build();
    }

    @Nullable
    @Override
    public NativeAssets getNativeAssets() {
        return nativeAdData;
    }

    @Override
    public void interruptLoadAd() {
        // Invalidating first makes any late loader callback a no-op, and the guard makes a second
        // interrupt report nothing, so ERROR is reported at most once this way.
        if (this.isDestroyed) {
            return;
        }

        invalidateAd();
        mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void invalidateAd() {
        // Not guarded by the flag, so a repeated call clears the tracker and releases the loader
        // again.
        isDestroyed = true;
        unregisterViews();
        resourceLoader.release();
    }

    @Override
    public void loadAd() {
        if (this.isDestroyed) {
            return;
        }

        mediationListener.onStartLoad();
        latency.startCdnMeasure();
        // The loader receives a copy built from the current AdData and reports back to this
        // adapter through its Listener methods.
        resourceLoader.load(new NativeAdData.AdData.Builder(nativeAdData.adData).build(), options, this);
    }

    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }

    @Override
    public void onActivityPaused() {
        // no op
    }

    @Override
    public void onActivityResumed() {
        // no op
    }

    @Override
    public void onAllResourceLoaded(@NonNull NativeAdData.AdData adData) {
        if (this.isDestroyed) {
            return;
        }

        latency.stopCdnMeasure();

        // The loaded AdData is merged into a rebuilt NativeAdData; if the builder returns null,
        // the result is reported as a load failure instead of a loaded banner.
        final NativeAdData nativeAdData = this.nativeAdData.newBuilder()
                .setAdData(adData)
                .build();

        if (nativeAdData == null) {
            Logger.error("[Belbelix] fail to load resources");
            mediationListener.onFailedToLoad(AdapterStatus.ERROR);
        } else {
            this.nativeAdData = nativeAdData;
            mediationListener.onBannerLoaded();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        performClick();
    }

    @Override
    public void onFailedToLoad(@NonNull final IOException exception) {
        if (this.isDestroyed) {
            return;
        }

        // The CDN measure is stopped on failure too, so latency also covers attempts that failed.
        latency.stopCdnMeasure();
        Logger.error("[Belbelix] fail to load resources");
        mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void performClick() {
        if (this.isDestroyed) {
            return;
        }

        // A click reports both click and impression URLs, then opens the destination with the
        // context given at construction.
        mediationListener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
        nativeAdData.openDestinationUrl(context);
    }

    @Override
    public void recordImpression(@NonNull View v) {
        // Called back by the impression tracker manager once the registered view meets the
        // visibility rules, and routed through the same guarded path as a direct impression.
        registerImpression();
    }

    @Override
    public void registerAdChoiceViewForClick(@NonNull final View view) {
        final AdChoice adChoice = nativeAdData.getAdChoice();

        if (adChoice != null) {
            // An AdChoice tap opens the AdChoice URL itself and never goes through the mediation
            // listener, so it is not reported as an ad click.
            view.setOnClickListener(new OpenUrlClickListener(adChoice.getClickUrl()));
        }
    }

    @Override
    public void registerClick() {
        if (this.isDestroyed) {
            return;
        }

        // Reports the click like performClick but opens no destination.
        mediationListener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
    }

    @Override
    public void registerImpression() {
        if (this.isDestroyed) {
            return;
        }

        mediationListener.onBannerShow(callbacks.impressionUrls);
    }

    @Override
    public void registerViewForImpression(@NonNull final View view) {
        // Impression options come from the ad unit's storage; the manager uses them with the
        // visibility checker to decide when to call recordImpression.
        impressionTrackerManager.add(view, this, adUnitStorage.getImpressionOptions(), visibilityChecker);
    }

    @Override
    public void registerViewsForClick(@NonNull final Collection<View> views) {
        for (final View view : views) {
            // Each view gets this adapter as its click listener, replacing any listener it already
            // had.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void unregisterViews() {
        // Clears the tracker manager passed in; click listeners set by registerViewsForClick stay
        // on their views.
        impressionTrackerManager.clear();
    }
}
