/*
 * Implements an interstitial ad on top of BaseAd by supplying the two pieces BaseAd needs: a way
 * to turn a mediation command into an adapter, and hooks that forward ad events to an optional
 * user callback. For each command it creates a listener bound to this ad and that command, then a
 * factory with one build overload each for client-side network ads, server-side ad requests and
 * directly shown HTML ads. Showing is passed to the adapter only when the ad reports that it is
 * ready.
 */
package com.belbelix.sdk.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.device.DeviceUtils;
import com.belbelix.sdk.interstitial.adapters.BelbelixInterstitialAdapter;
import com.belbelix.sdk.interstitial.adapters.ServerAdInterstitialMediationAdapter;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationAdapter;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationAdapterRegistry;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationListener;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.user.UserDataStorage;

class InterstitialAdImpl extends BaseAd<InterstitialMediationAdapter> implements InterstitialAd {

    /**
     * A new factory is made for each mediation command; as an inner class it reads the enclosing
     * ad's context, ad unit id and storage.
     */
    @VisibleForTesting
    class InterstitialMediationAdapterFactory extends MediationAdapterFactory<InterstitialMediationAdapter> {

        @NonNull
        private final InterstitialMediationListener listener;

        @NonNull
        private final Activity activity;

        private InterstitialMediationAdapterFactory(@NonNull final InterstitialMediationListener listener) {
            super();
            this.listener = listener;
            // The inherited context is cast to Activity, which throws ClassCastException unless
            // that context is an Activity.
            this.activity = (Activity) context;
        }

        @NonNull
        @Override
        public InterstitialMediationAdapter build(@NonNull GetClientAdCommand command) throws InvalidConfigurationException {
            // Client-side request data combines the stored user profile, the fixed interstitial
            // size, the device location and the settings the server sent for this network.
            final AdRequestData adRequestData =
                    new AdRequestData.Builder()
                            .setUserProfile(UserDataStorage.getInstance().getUserData())
                            .setBannerSize(BannerSize.BANNER_SIZE_INTERSTITIAL)
                            .setLocation(DeviceUtils.getLocation(activity.getApplicationContext()))
                            .setServerParameters(command.getAdNetworkSettings())
                            .build();

            // Construction is delegated to the interstitial registry by network id, and any
            // InvalidConfigurationException it throws reaches the caller.
            return InterstitialMediationAdapterRegistry.build(command.getAdNetworkId(), activity, adRequestData,
                    listener, MediationLogger.LOGGER);
        }

        @NonNull
        @Override
        public InterstitialMediationAdapter build(@NonNull GetServerAdCommand command) throws InvalidConfigurationException {
            final String requestData = command.getRequestData();
            final String mediationToken = command.getMediationToken();

            // Data required to initiate the request are missing, so we don't proceed
            if (TextUtils.isEmpty(requestData)
                    || TextUtils.isEmpty(mediationToken)) {
                // The request data and the mediation token must both be non-empty; if either is
                // null or empty, the build stops here before any network object is created.
                throw new InvalidConfigurationException("Not all mandatory parameters are present");
            }

            // The call carries the ad unit, the adapters currently available for interstitials,
            // the ad type and size, the token, the request data and this unit's storage, and each
            // server adapter gets its own new HttpClient.
            final GetAdLoadable getAdLoadable = new GetAdLoadable(activity, new GetAdCall(
                    adUnitId,
                    InterstitialMediationAdapterRegistry.getAvailableAdapters(),
                    AdType.INTERSTITIAL,
                    BannerSize.BANNER_SIZE_INTERSTITIAL,
                    mediationToken,
                    requestData,
                    adUnitStorage,
                    new HttpClient()
            ));

            // The prepared loadable is handed to the adapter together with the command and the
            // listener, so its results are reported like those of any other mediation adapter.
            return new ServerAdInterstitialMediationAdapter(activity, command, getAdLoadable, listener);
        }

        @NonNull
        @Override
        public InterstitialMediationAdapter build(@NonNull ShowAdCommand command) throws InvalidConfigurationException {
            // A show command needs no request: the HTML and callbacks it carries go straight to
            // the Belbelix adapter.
            return new BelbelixInterstitialAdapter(activity, command.getHtml(), command.getCallbacks(), listener);
        }
    }

    /**
     * Adds no behaviour of its own; it only fixes the generic types of
     * BaseMediationAdapterListener and ties each listener to this ad and one command.
     */
    private class InterstitialMediationAdapterListener extends BaseMediationAdapterListener<InterstitialMediationAdapter, InterstitialAdImpl> implements InterstitialMediationListener {

        private InterstitialMediationAdapterListener(@NonNull MediationCommand mediationCommand) {
            super(InterstitialAdImpl.this, mediationCommand);
        }

    }

    /**
     * When this is null, events are dropped, because every notify method checks it before calling.
     */
    @Nullable
    private InterstitialAdCallback callback;

    /**
     * The ad unit's storage and the set of available interstitial adapters are fetched here, at
     * construction, and handed to BaseAd.
     */
    InterstitialAdImpl(@NonNull Activity activityContext, @NonNull String adUnitId) {
        super(
                activityContext,
                adUnitId,
                AdType.INTERSTITIAL,
                BannerSize.BANNER_SIZE_INTERSTITIAL,
                InterstitialMediationAdapterRegistry.getAvailableAdapters(),
                AdUnitStorage.getInstance(adUnitId, AdType.INTERSTITIAL)
        );
    }

    /**
     * Creates new instances of different types of {@link InterstitialMediationAdapter}
     *
     * @param mediationCommand contains all the information needed to create the appropriate {@link InterstitialMediationAdapter} instance.
     * @return a valid {@link InterstitialMediationAdapter}
     * @throws InvalidConfigurationException if it is not possible to produce a valid adapter.
     */
    @NonNull
    @UiThread
    @Override
    protected InterstitialMediationAdapter buildMediationAdapter(@NonNull MediationCommand mediationCommand) throws InvalidConfigurationException {
        // Giving each command its own listener lets events from an adapter be traced back to the
        // command that produced it.
        final InterstitialMediationAdapterListener mediationAdapterListener = new InterstitialMediationAdapterListener(mediationCommand);

        final MediationAdapterFactory<InterstitialMediationAdapter> interstitialMediationAdapterFactory =
                new InterstitialMediationAdapterFactory(mediationAdapterListener);

        // Adapter creation is left to the command, which is given this factory, and any
        // InvalidConfigurationException reaches the caller.
        return mediationCommand.buildMediationAdapter(interstitialMediationAdapterFactory);
    }

    @Nullable
    @Override
    public InterstitialAdCallback getCallback() {
        return callback;
    }

    @Override
    protected void notifyOnAdClicked() {
        // Without a callback every notify method does nothing, so events that arrive before
        // setCallback are lost, not queued.
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    @Override
    protected void notifyOnAdClosed() {
        if (callback != null) {
            callback.onAdClosed(this);
        }
    }

    @Override
    protected void notifyOnAdFailed(@NonNull ResponseStatus status) {
        if (callback != null) {
            callback.onAdFailed(this, status);
        }
    }

    @Override
    protected void notifyOnAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        if (callback != null) {
            callback.onAdOpened(this);
        }
    }

    @Override
    @RequiresPermission("android.permission.INTERNET")
    @UiThread
    public void reloadAd() {
        // Reloading runs BaseAd's load again, and InterstitialAdPool calls this on every load
        // request.
        loadAd();
    }

    @Override
    public void setCallback(@Nullable final InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    @UiThread
    public void showAd() {
        // isReady comes from BaseAd; when it is false nothing is shown, and a log line records the
        // current state.
        if (isReady()) {
            // Allow adapter to show its ad.
            if (adapter != null) {
                // A ready ad with no adapter is skipped silently.
                adapter.showAd();
            }
        } else {
            Logger.info("Can't show ad ID: " + adUnitId + ". Cause it's not ready. State is " + adState);
        }
    }

}
