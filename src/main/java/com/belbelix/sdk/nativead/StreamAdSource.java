package com.belbelix.sdk.nativead;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Printer;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoader;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.Callbacks;
import com.belbelix.sdk.network.parsers.MediationResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The pool of a feed's native ads: asks the ad server for native ads of its ad unit, one request
 * at a time, fetches their images and keeps up to its capacity ready; an ad past its time to live
 * is dropped. Runs on the main thread.
 */
class StreamAdSource {

    interface Listener {
        void onAdsAvailable();
    }

    private static final int DEFAULT_CAPACITY = 3;

    @NonNull
    private final Activity activity;
    @NonNull
    private final String adUnitId;
    @NonNull
    private final AdUnitStorage adUnitStorage;
    @NonNull
    private final LinkedList<NativeAdImpl> ads = new LinkedList<>();
    @NonNull
    private final Loader loader = new Loader("Belbelix_StreamAdSource");
    @NonNull
    private final NativeAdResourceLoader resourceLoader;
    @Nullable
    private NativeAdCallback callback;
    @Nullable
    private Listener listener;
    @Nullable
    private NativeAdConfig nativeAdConfig;
    private boolean dynamicTemplate;
    private long ttlMillis;
    private int capacity = DEFAULT_CAPACITY;
    private boolean loading;
    private boolean cleared;

    StreamAdSource(@NonNull Activity activity, @NonNull String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adUnitStorage = AdUnitStorage.getInstance(adUnitId, AdType.NATIVE);
        this.resourceLoader = new NativeAdResourceLoader(activity);
    }

    void setDynamicTemplate(boolean dynamicTemplate) {
        this.dynamicTemplate = dynamicTemplate;
    }

    void setNativeAdConfig(@Nullable NativeAdConfig nativeAdConfig) {
        this.nativeAdConfig = nativeAdConfig;
    }

    /**
     * A time to live of 0 or less leaves it to the ad unit's own, from the server.
     */
    void setSettings(long ttlMillis, int capacity) {
        this.ttlMillis = ttlMillis;
        this.capacity = capacity;
        fill();
    }

    void loadAd(@Nullable NativeAdCallback callback, @NonNull Listener listener) {
        this.callback = callback;
        this.listener = listener;
        fill();
    }

    boolean hasAd(@NonNull NativeAdImpl nativeAd) {
        return ads.contains(nativeAd);
    }

    @Nullable
    NativeAdImpl dequeueAd() {
        dropExpired();
        final NativeAdImpl ad = ads.poll();
        fill();
        return ad;
    }

    void clear() {
        cleared = true;
        loader.release();
        resourceLoader.release();
        for (NativeAdImpl ad : ads) {
            ad.onActivityDestroyed();
        }
        ads.clear();
    }

    void dump(@NonNull Printer printer, @NonNull String indent) {
        printer.println(indent + "StreamAdSource (" + adUnitId + ", ads:" + ads.size() + "/" + capacity
                + ", loading:" + loading + ")");
    }

    private void dropExpired() {
        final long now = SystemClock.elapsedRealtime();
        for (Iterator<NativeAdImpl> it = ads.iterator(); it.hasNext(); ) {
            final NativeAdImpl ad = it.next();
            if (ttlMillis > 0 ? now - ad.loadedTimeMillis > ttlMillis : adUnitStorage.isTtlExpired(ad.loadedTimeMillis)) {
                ad.onActivityDestroyed();
                it.remove();
            }
        }
    }

    private void fill() {
        if (cleared || loading || listener == null || ads.size() >= capacity) {
            return;
        }
        loading = true;
        final GetAdCall call = new GetAdCall(adUnitId, Collections.<String>emptySet(), AdType.NATIVE,
                BannerSize.BANNER_SIZE_300x250, null, null, adUnitStorage, new HttpClient());
        loader.startLoading(new GetAdLoadable(activity, call), new Loader.Callback() {
            @Override
            public void onLoadCompleted(@NonNull Loader.Loadable loadable) {
                final MediationResponse response = ((GetAdLoadable) loadable).getResult();
                if (response != null) {
                    for (MediationCommand command : response.getCommands()) {
                        if (command instanceof ShowAdCommand && ((ShowAdCommand) command).getNativeData() != null) {
                            loadResources((ShowAdCommand) command);
                            return;
                        }
                    }
                }
                failed("no native ad in the server's answer");
            }

            @Override
            public void onLoadCanceled(@NonNull Loader.Loadable loadable) {
                loading = false;
            }

            @Override
            public void onLoadError(@NonNull Loader.Loadable loadable, @NonNull IOException exception) {
                failed(exception.toString());
            }
        });
    }

    private void loadResources(@NonNull final ShowAdCommand command) {
        final Callbacks callbacks = command.getCallbacks();
        resourceLoader.load(command.getNativeData().adData, new NativeAdResourceLoader.Listener() {
            @Override
            public void onAllResourceLoaded(@NonNull NativeAdData.AdData adData) {
                loading = false;
                if (cleared) {
                    return;
                }
                ads.add(new NativeAdImpl(adData, callbacks, SystemClock.elapsedRealtime()));
                if (callback != null) {
                    callback.onAdLoaded(adUnitId);
                }
                if (listener != null) {
                    listener.onAdsAvailable();
                }
                fill();
            }

            @Override
            public void onFailedToLoad(@NonNull IOException exception) {
                failed(exception.toString());
            }
        });
    }

    private void failed(@NonNull String message) {
        loading = false;
        Logger.warn("Native ad of " + adUnitId + " failed to load: " + message);
        if (callback != null && !cleared) {
            callback.onAdFailed(adUnitId, ResponseStatus.ERROR);
        }
    }
}
