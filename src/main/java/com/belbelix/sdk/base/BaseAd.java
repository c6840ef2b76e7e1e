package com.belbelix.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.network.parsers.MediationResponse;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ad unit's ad: asks the ad server, tries the mediation commands of its answer in order until
 * one adapter loads, and reports what the adapter does.
 */
public abstract class BaseAd<A extends MediationAdapter> implements Ad, LifecycleCallback {

    @NonNull
    protected static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    @NonNull
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newCachedThreadPool();

    @NonNull
    protected final Context context;
    @NonNull
    protected final String adUnitId;
    @NonNull
    protected final AdType adType;
    @NonNull
    protected final BannerSize bannerSize;
    @NonNull
    protected final Set<String> adapters;
    @NonNull
    protected final AdUnitStorage adUnitStorage;
    @NonNull
    protected AdState adState = AdState.INITIAL;
    @Nullable
    protected A adapter;

    @NonNull
    private final Loader loader = new Loader("Belbelix_BaseAd_Loader");
    @Nullable
    private Iterator<MediationCommand> commands;
    @Nullable
    private MediationCommand currentCommand;
    private long loadedTimeMillis;

    protected BaseAd(@NonNull Activity activity, @NonNull String adUnitId, @NonNull AdType adType,
                     @NonNull BannerSize bannerSize, @NonNull Set<String> adapters, @NonNull AdUnitStorage adUnitStorage) {
        this.context = activity;
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.bannerSize = bannerSize;
        this.adapters = adapters;
        this.adUnitStorage = adUnitStorage;
    }

    @NonNull
    @UiThread
    protected abstract A buildMediationAdapter(@NonNull MediationCommand mediationCommand) throws InvalidConfigurationException;

    protected abstract void notifyOnAdClicked();

    protected abstract void notifyOnAdClosed();

    protected abstract void notifyOnAdFailed(@NonNull ResponseStatus status);

    protected abstract void notifyOnAdLoaded();

    protected abstract void notifyOnAdOpened();

    @NonNull
    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Loaded, not shown yet and within the ad unit's time to live.
     */
    @Override
    public boolean isReady() {
        return adState == AdState.READY && !adUnitStorage.isTtlExpired(loadedTimeMillis);
    }

    protected void setAdState(@NonNull AdState adState) {
        this.adState = adState;
    }

    /**
     * Asks the ad server for the ad unit's mediation; a load already running goes on.
     */
    @UiThread
    public void loadAd() {
        if (adState == AdState.LOADING) {
            return;
        }
        releaseAdapter();
        setAdState(AdState.LOADING);
        final GetAdLoadable loadable = new GetAdLoadable((Activity) context, new GetAdCall(adUnitId, adapters, adType,
                bannerSize, null, null, adUnitStorage, new HttpClient()));
        loader.startLoading(loadable, new Loader.Callback() {
            @Override
            public void onLoadCompleted(@NonNull Loader.Loadable loadable) {
                loadMediationSuccess(((GetAdLoadable) loadable).getResult());
            }

            @Override
            public void onLoadCanceled(@NonNull Loader.Loadable loadable) {
                loadFailed();
            }

            @Override
            public void onLoadError(@NonNull Loader.Loadable loadable, @NonNull IOException exception) {
                Logger.error("Ad request for " + adUnitId + " failed", exception);
                loadFailed();
            }
        });
    }

    @UiThread
    protected void loadMediationSuccess(@NonNull MediationResponse mediationResponse) {
        commands = mediationResponse.getCommands().iterator();
        loadNextCommand();
    }

    private void loadNextCommand() {
        while (commands != null && commands.hasNext()) {
            final MediationCommand command = commands.next();
            currentCommand = command;
            try {
                adapter = buildMediationAdapter(command);
            } catch (InvalidConfigurationException e) {
                Logger.warn("Skipped [" + command.getAdNetworkId() + "]: " + e.getMessage());
                continue;
            }
            adapter.loadAd();
            return;
        }
        loadFailed();
    }

    private void loadFailed() {
        currentCommand = null;
        commands = null;
        setAdState(AdState.FAILED);
        notifyOnAdFailed(ResponseStatus.ERROR);
    }

    private void releaseAdapter() {
        currentCommand = null;
        if (adapter != null) {
            adapter.invalidateAd();
            adapter = null;
        }
    }

    boolean isCurrentCommand(@NonNull MediationCommand command) {
        return command == currentCommand;
    }

    void onAdapterLoaded() {
        loadedTimeMillis = SystemClock.elapsedRealtime();
        setAdState(AdState.READY);
        notifyOnAdLoaded();
    }

    void onAdapterFailed() {
        if (adapter != null) {
            adapter.invalidateAd();
            adapter = null;
        }
        loadNextCommand();
    }

    void onAdapterShown(@NonNull List<String> impressionUrls) {
        setAdState(AdState.SHOWN);
        sendCallbacks(impressionUrls);
        notifyOnAdOpened();
    }

    void onAdapterClicked(@NonNull List<String> clickUrls, @NonNull List<String> impressionUrls) {
        if (adState != AdState.SHOWN && adState != AdState.CLICK) {
            sendCallbacks(impressionUrls);
        }
        setAdState(AdState.CLICK);
        sendCallbacks(clickUrls);
        notifyOnAdClicked();
    }

    void onAdapterClosed() {
        setAdState(AdState.INITIAL);
        notifyOnAdClosed();
    }

    /**
     * GETs each callback URL off the main thread; the answers are not read.
     */
    private static void sendCallbacks(@NonNull final List<String> urls) {
        for (final String url : urls) {
            CALLBACK_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        new HttpClient().execute(new HttpRequest.Builder().setHttpMethod(HttpMethod.GET).setUrl(url).build());
                    } catch (IOException e) {
                        Logger.warn("Callback " + url + " failed: " + e.getMessage());
                    }
                }
            });
        }
    }

    @UiThread
    @Override
    public void onActivityDestroyed() {
        if (adapter != null) {
            adapter.onActivityDestroyed();
        }
        releaseAdapter();
        // A request still loading reports nothing to the destroyed activity.
        loader.release();
        setAdState(AdState.INITIAL);
    }

    @UiThread
    @Override
    public void onActivityPaused() {
        if (adapter != null) {
            adapter.onActivityPaused();
        }
    }

    @UiThread
    @Override
    public void onActivityResumed() {
        if (adapter != null) {
            adapter.onActivityResumed();
        }
    }
}
