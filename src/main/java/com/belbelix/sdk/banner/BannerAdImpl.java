/*
 * Banner ad that adds refresh and visibility handling to the shared load and mediation flow of its
 * base class. A successful mediation load sets the refresh interval, and when notifyOnAdLoaded
 * runs, an impression is registered at once if the container is already visible. Otherwise a
 * visibility tracker waits and registers the impression in onViewVisible. Each notify method first
 * tears down any pending tracker and then forwards to the optional BannerAdCallback. Activity
 * pause, resume and destroy stop or resume the RefreshController and the tracker, and each refresh
 * tick reloads the ad. The inner factory builds the adapter that matches the kind of mediation
 * command it is given.
 */
package com.belbelix.sdk.banner;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.adapters.BelbelixBannerAdapter;
import com.belbelix.sdk.banner.adapters.ServerAdBannerMediationAdapter;
import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.banner.mediation.BannerMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationAdapterRegistry;
import com.belbelix.sdk.banner.mediation.BannerMediationListener;
import com.belbelix.sdk.base.AdState;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.device.DeviceUtils;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.ViewVisibilityTracker;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.mediation.VisibilityOptions;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.MediationResponse;
import com.belbelix.sdk.user.UserDataStorage;

/**
 * Acts as the refresh listener and the visibility listener for its own container, so the callbacks
 * from both come back into this object.
 */
class BannerAdImpl extends BaseAd<BannerMediationAdapter> implements BannerAd, RefreshController.Listener, ViewVisibilityTracker.Listener {

    /**
     * The view group that adapters render into, and the view whose visibility decides when an
     * impression counts.
     */
    @NonNull
    private final ViewGroup containerView;

    /**
     * Drives periodic reloads through onRefresh; its interval comes from each mediation response.
     */
    @NonNull
    private final RefreshController refreshController;

    @NonNull
    private final VisibilityChecker visibilityChecker;

    /**
     * Non-null only while a loaded ad is waiting to become visible; every notify method and
     * onActivityDestroyed clear it.
     */
    @Nullable
    @VisibleForTesting
    ViewVisibilityTracker visibilityTracker;

    /**
     * May be null, so every notify method checks it before calling.
     */
    @Nullable
    private BannerAdCallback callback;


    BannerAdImpl(@NonNull Activity activity,
            @NonNull ViewGroup containerView,
            @NonNull String adUnitId,
            @NonNull BannerSize bannerSize,
            @NonNull RefreshController refreshController,
            @NonNull VisibilityChecker visibilityChecker,
            @NonNull AdUnitStorage adUnitStorage) {
        super(activity, adUnitId, AdType.BANNER, bannerSize, BannerMediationAdapterRegistry.getAvailableAdapters(), adUnitStorage);
        this.containerView = containerView;
        this.refreshController = refreshController;
        this.visibilityChecker = visibilityChecker;
        // Registers this ad as the listener here, so each refresh tick arrives in onRefresh.
        this.refreshController.setListener(this);
    }

    @NonNull
    @Override
    @UiThread
    protected BannerMediationAdapter buildMediationAdapter(@NonNull MediationCommand mediationCommand)
            throws InvalidConfigurationException {
        // Each adapter gets a new listener bound to its own MediationCommand, so the events it
        // reports are tied to that command.
        BannerMediationAdapterListener adapterCallback = new BannerMediationAdapterListener(mediationCommand);
        return mediationCommand.buildMediationAdapter(new BannerMediationAdapterFactory(adapterCallback));
    }

    @NonNull
    @Override
    public BannerSize getBannerSize() {
        return bannerSize;
    }

    @Nullable
    @Override
    public BannerAdCallback getCallback() {
        return callback;
    }

    @NonNull
    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return refreshController.isEnabled();
    }

    @Override
    protected void loadMediationSuccess(@NonNull MediationResponse mediationResponse) {
        // The response gives the interval in seconds, so a value of 30 becomes 30000 ms; it is set
        // before the base class handles the response.
        int interval = mediationResponse.getRefreshInterval() * 1000;
        refreshController.setRefreshIntervalMillis(interval);
        super.loadMediationSuccess(mediationResponse);
    }

    @Override
    protected void notifyOnAdClicked() {
        clearVisibilityTracker();
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    @Override
    protected void notifyOnAdClosed() {
        clearVisibilityTracker();
        if (callback != null) {
            callback.onAdClosed(this);
        }
    }

    @Override
    protected void notifyOnAdFailed(@NonNull ResponseStatus responseStatus) {
        clearVisibilityTracker();
        // A failure restarts the refresh controller, so a later tick tries to load again.
        refreshController.start();
        if (callback != null) {
            callback.onAdFailed(this, responseStatus);
        }
    }

    @Override
    protected void notifyOnAdLoaded() {
        clearVisibilityTracker();

        ImpressionOptions impressionOptions = adUnitStorage.getImpressionOptions();
        // Impression options from the ad unit's storage decide what counts as visible, both for
        // this check and for the tracker.
        if (!visibilityChecker.isVisible(containerView, impressionOptions)) {
            // The tracker reports back through onViewVisible, which registers the impression, or
            // through onViewInvisible, which stops refreshing.
            visibilityTracker = getVisibilityTracker(impressionOptions);
            if (visibilityTracker != null) {
                visibilityTracker.setListener(this);
            } else {
                // With no tracker the impression could never fire, so the load is reported as
                // failed; onAdLoaded is not delivered after this.
                notifyOnAdFailed(ResponseStatus.ERROR);
                return;
            }
        } else {
            // The container is already visible, so the impression is registered now, and this also
            // starts the refresh timer.
            registerImpression();
        }

        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        clearVisibilityTracker();

        // Any pending tracker is already cleared here; the refresh controller is told to update
        // its running state, but it is neither started nor stopped from this method.
        refreshController.updateRunning();
        if (callback != null) {
            callback.onAdOpened(this);
        }
    }

    @Override
    @UiThread
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        refreshController.stop();
        clearVisibilityTracker();
    }

    @Override
    @UiThread
    public void onActivityPaused() {
        super.onActivityPaused();
        // Refreshing stops while paused, and a pending tracker is only stopped, not destroyed, so
        // onActivityResumed can resume it.
        refreshController.stop();

        if (visibilityTracker != null) {
            visibilityTracker.stop();
        }
    }

    @Override
    @RequiresPermission(Manifest.permission.INTERNET)
    @UiThread
    public void onActivityResumed() {
        super.onActivityResumed();
        // Returning to the activity after a click sets the refresh interval to 0 and reloads at
        // once, before the controller resumes.
        if (adState == AdState.CLICK) {
            refreshController.setRefreshIntervalMillis(0);
            reloadAd();
        }
        refreshController.resume();

        if (visibilityTracker != null) {
            visibilityTracker.resume();
        }
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void onRefresh() {
        reloadAd();
    }

    /**
     * Hiding the view stops refreshing, which starts again only through registerImpression or a
     * failed load.
     */
    @Override
    public void onViewInvisible(@NonNull View view) {
        refreshController.stop();
    }

    @Override
    public void onViewVisible(@NonNull View view) {
        registerImpression();
    }

    @VisibleForTesting
    void registerImpression() {
        // Refreshing starts even when the ad is not ready, so a later tick can still reload it.
        refreshController.start();
        // The impression goes to the adapter only when the base class reports the ad ready and an
        // adapter exists; otherwise it is only logged.
        if (isReady() && adapter != null) {
            adapter.registerImpression();
        } else {
            Logger.info("Can't show ad ID: " + adUnitId + ". Cause it's not ready. State is " + adState);
        }
    }

    @Override
    @RequiresPermission(Manifest.permission.INTERNET)
    public void reloadAd() {
        loadAd();
    }

    @Override
    public void setAutoRefreshEnabled(boolean enabled) {
        refreshController.enable(enabled);
        Logger.debug("Auto refresh for banner set to " + enabled);
    }

    @Override
    public void setCallback(@Nullable BannerAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Destroys and then drops the tracker, so a second call does nothing and a destroyed tracker
     * is never resumed.
     */
    private void clearVisibilityTracker() {
        if (visibilityTracker != null) {
            visibilityTracker.destroy();
            visibilityTracker = null;
        }
    }

    @Nullable
    @VisibleForTesting
    ViewVisibilityTracker getVisibilityTracker(@NonNull VisibilityOptions visibilityOptions) {
        // May return null; notifyOnAdLoaded reports a null result as a failed load.
        return ViewVisibilityTracker.from(containerView, visibilityOptions, visibilityChecker);
    }

    /**
     * Adds no behaviour of its own; it binds the base listener to this ad and to one
     * MediationCommand.
     */
    private final class BannerMediationAdapterListener
            extends BaseMediationAdapterListener<BannerMediationAdapter, BannerAdImpl>
            implements BannerMediationListener {

        private BannerMediationAdapterListener(@NonNull MediationCommand mediationCommand) {
            super(BannerAdImpl.this, mediationCommand);
        }
    }

    /**
     * Builds an adapter for each of the three command kinds that buildMediationAdapter can
     * dispatch to, all sharing one listener, this container and the Activity.
     */
    @VisibleForTesting
    class BannerMediationAdapterFactory extends MediationAdapterFactory<BannerMediationAdapter> {

        @NonNull
        private final BannerMediationListener listener;

        @NonNull
        private final Activity activity;

        private BannerMediationAdapterFactory(@NonNull BannerMediationListener listener) {
            this.listener = listener;
            // The adapters need an Activity, so the base class's context is cast to one here.
            activity = (Activity) context;
        }

        @NonNull
        @Override
        public BannerMediationAdapter build(
                @NonNull GetClientAdCommand clientAdCommand) throws InvalidConfigurationException {
            final String adNetworkId = clientAdCommand.getAdNetworkId();

            // Request data combines the current user profile, this banner's size, the device
            // location and the network settings from the command.
            final AdRequestData adRequestData = new AdRequestData.Builder()
                    .setUserProfile(UserDataStorage.getInstance().getUserData())
                    .setBannerSize(bannerSize)
                    .setLocation(DeviceUtils.getLocation(context.getApplicationContext()))
                    .setServerParameters(clientAdCommand.getAdNetworkSettings())
                    .build();

            // The registry chooses the adapter by the ad network id given in the command.
            return BannerMediationAdapterRegistry.build(
                    adNetworkId,
                    activity,
                    containerView,
                    adRequestData,
                    listener,
                    MediationLogger.LOGGER);
        }

        @NonNull
        @Override
        public BannerMediationAdapter build(
                @NonNull GetServerAdCommand getServerAdCommand) throws InvalidConfigurationException {
            final String requestData = getServerAdCommand.getRequestData();
            final String token = getServerAdCommand.getMediationToken();

            // Both the request data and the mediation token must be non-empty; otherwise
            // InvalidConfigurationException is thrown out of buildMediationAdapter.
            if (TextUtils.isEmpty(requestData) || TextUtils.isEmpty(token)) {
                throw new InvalidConfigurationException("Not all mandatory parameters are present");
            }

            // A server-side ad makes its own nested get-ad call for the same ad unit, size and
            // available adapters, using the command's token and request data.
            final GetAdCall getAdCall = new GetAdCall(adUnitId,
                    BannerMediationAdapterRegistry.getAvailableAdapters(),
                    AdType.BANNER,
                    bannerSize,
                    token,
                    requestData,
                    adUnitStorage,
                    new HttpClient());
            final GetAdLoadable getAdLoadable = new GetAdLoadable(activity, getAdCall);
            // The loadable wraps that call so the server adapter can run it against this
            // container.
            return new ServerAdBannerMediationAdapter(activity, containerView, getServerAdCommand, getAdLoadable, listener);
        }

        @NonNull
        @Override
        public BannerMediationAdapter build(
                @NonNull ShowAdCommand showAdCommand) throws InvalidConfigurationException {
            // A show command already carries the HTML and the callbacks, so no further request is
            // built; the adapter renders them into the container.
            return new BelbelixBannerAdapter(
                    activity,
                    containerView,
                    showAdCommand.getHtml(),
                    showAdCommand.getCallbacks(),
                    listener
            );
        }

    }

}
