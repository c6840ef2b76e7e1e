/*
 * Wraps a NativeAssetsAdImpl kept in NativeAssetsAdSource so that the app's callback always
 * receives this wrapper instead of the inner ad. It installs itself as the inner ad's callback and
 * tracks whether the current assets have been engaged with (a click or an open counts) and when
 * they were loaded. On destroy or on destruction of the ad's activity, those facts plus the ad
 * unit's TTL decide between tearing the ad down and evicting it from the source, or keeping it
 * cached with only its views unregistered. Activity destruction is observed through
 * NativeAssetsLifecycleCallbacks registered on the Application, and each new registration replaces
 * the previous one.
 */
package com.belbelix.sdk.nativeassets;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.UiThread;
import android.view.View;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.utils.ApplicationUtils;

import java.util.Collection;

class NativeAssetsAdAdSourceWrapper implements
        NativeAssetsAd,
        OnActivityDestroyListener,
        NativeAssetsAdCallback {

    @NonNull
    private final NativeAssetsAdImpl ad;

    @NonNull
    private final NativeAssetsAdSource adSource;

    @Nullable
    private NativeAssetsAdCallback callback;

    /**
     * Compared by reference in onAdLoaded, so only a different assets object counts as a new load.
     */
    @Nullable
    private NativeAssets lastLoaded;

    @Nullable
    private NativeAssetsLifecycleCallbacks lifecycleCallbacks;

    /**
     * Set by clicks and opens, cleared when new assets arrive; it decides whether an ad may stay
     * cached.
     */
    private boolean impressionRecorded;

    /**
     * Taken from elapsedRealtime, which is monotonic and not affected by wall-clock changes; set
     * at construction and again for each new assets object.
     */
    private long loadedTimeInMillis;

    NativeAssetsAdAdSourceWrapper(@NonNull final NativeAssetsAdImpl ad,
                                  @NonNull final NativeAssetsAdSource adSource) {
        this.ad = ad;
        this.adSource = adSource;
        this.ad.setCallback(this);
        this.loadedTimeInMillis = SystemClock.elapsedRealtime();
    }

    @Override
    public void destroy() {
        // The ad stays cached only if it is ready, has had no click or open, and is still within
        // TTL; every other case falls to full teardown.
        if (ad.isReady() && !impressionRecorded && !isTtlExpired()) {
            Logger.warn("[NativeAssetsAd] Destroyed Ad has no recorded impression. "
                    + "This behaviour may affect fillrate. Ad will be kept in cache");
            ad.unregisterViews();
        } else {
            ad.destroy();
            // Eviction by ad unit id, so the next request for this unit does not get the torn-down
            // ad back.
            adSource.remove(ad.getAdUnitId());
            ad.setCallback(null);
            unregisterActivityCallbacks(getContext());
        }
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return ad.getAdUnitId();
    }

    @Nullable
    @Override
    public NativeAssetsAdCallback getCallback() {
        return callback;
    }

    @NonNull
    @Override
    public NativeAssetsConfig getConfig() {
        return ad.getConfig();
    }

    @NonNull
    @Override
    public Context getContext() {
        return ad.getContext();
    }

    boolean isImpressionRecorded() {
        return impressionRecorded;
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    boolean isTtlExpired() {
        final String adUnitId = getAdUnitId();
        // TTL comes from the NATIVE ad unit storage for this id and is measured from
        // loadedTimeInMillis.
        final AdUnitStorage adUnit = AdUnitStorage.getInstance(adUnitId, AdType.NATIVE);
        return adUnit.isTtlExpired(loadedTimeInMillis);
    }

    @RequiresPermission(android.Manifest.permission.INTERNET)
    @UiThread
    public void loadAd() {
        ad.loadAd();
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the activity that is the ad's own context triggers cleanup; destruction of any
        // other activity is ignored.
        if (activity.equals(getContext())) {
            ad.unregisterViews();

            // Views are always unregistered here, but teardown needs an expired TTL or a recorded
            // engagement; unlike destroy, readiness is not checked.
            if (isTtlExpired() || impressionRecorded) {
                ad.destroy();
                adSource.remove(ad.getAdUnitId());
                ad.setCallback(null);
            }
            // Callbacks are removed in both branches, since the activity they watched is gone.
            unregisterActivityCallbacks(activity);
        }
    }

    @Override
    public void onAdClicked(@NonNull NativeAssetsAd ad) {
        // A click marks the ad as engaged, so it will no longer be kept in cache.
        this.impressionRecorded = true;

        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    @Override
    public void onAdFailed(@NonNull NativeAssetsAd ad, @NonNull ResponseStatus status) {
        if (callback != null) {
            callback.onAdFailed(this, status);
        }
    }

    @Override
    public void onAdLoaded(@NonNull NativeAssetsAd ad, @NonNull NativeAssets assets) {
        // The same assets object delivered again keeps its engagement flag and load time; only a
        // new object resets both.
        if (lastLoaded != assets) {
            lastLoaded = assets;
            impressionRecorded = false; // reset impression state
            loadedTimeInMillis = SystemClock.elapsedRealtime();
        }
        if (callback != null) {
            callback.onAdLoaded(this, assets);
        }
    }

    @Override
    public void onAdOpened(@NonNull NativeAssetsAd ad) {
        this.impressionRecorded = true;

        if (callback != null) {
            callback.onAdOpened(this);
        }
    }

    void registerActivityCallbacks(@NonNull Context context) {
        final Application application = ApplicationUtils.obtainFrom(context);
        if (application != null) {
            // Any earlier registration is removed and its listener detached, so exactly one set of
            // callbacks remains and the old one cannot call back.
            if (lifecycleCallbacks != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks
                        .setOnActivityDestroyListener(null));
            }
            lifecycleCallbacks = new NativeAssetsLifecycleCallbacks()
                    .setOnActivityDestroyListener(this);

            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            // Without an Application nothing is registered, so activity destruction will not be
            // observed.
            Logger.debug("Not possible to obtain Application instance from current Context. " +
                    "Please don't forget to unregister");
        }
    }

    @Override
    public void registerAdChoiceViewForClick(@NonNull View adChoicesIconImageView) {
        ad.registerAdChoiceViewForClick(adChoicesIconImageView);
    }

    @Override
    public void registerViewForImpression(@NonNull View view) {
        ad.registerViewForImpression(view);
    }

    @Override
    public void registerViewsForClick(@NonNull Collection<View> views) {
        ad.registerViewsForClick(views);
    }

    @Deprecated
    @UiThread
    @Override
    public void reloadAd() {
        ad.reloadAd();
    }

    @Override
    public void setCallback(@Nullable NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    void unregisterActivityCallbacks(@NonNull Context context) {
        final Application application = ApplicationUtils.obtainFrom(context);
        // Does nothing if no Application can be obtained or nothing is registered; clearing the
        // field makes a second call a no-op.
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks
                    .setOnActivityDestroyListener(null));
            this.lifecycleCallbacks = null;
        }
    }

    @Override
    public void unregisterViews() {
        ad.unregisterViews();
    }
}
