/*
 * Video ad built on BaseAd's shared load flow. For each mediation command, BaseAd asks
 * buildMediationAdapter for an adapter; this creates a new completion-aware listener and passes
 * the command a factory with one build overload per command kind: a client-side network adapter, a
 * server-side ad adapter, or a direct VAST adapter. The listener reports a finished video at most
 * once per loaded banner. It posts onAdCompleted through UI_HANDLER and sends a video report
 * request. Every callback notifier checks for null first, so events are simply dropped while no
 * callback is set.
 */
package com.belbelix.sdk.video;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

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
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.VideoReportApiRequest;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.user.UserDataStorage;
import com.belbelix.sdk.video.adapters.BelbelixVideoAdapter;
import com.belbelix.sdk.video.adapters.ServerAdVideoMediationAdapter;
import com.belbelix.sdk.video.listeners.VideoAdCallback;
import com.belbelix.sdk.video.mediation.VideoMediationAdapter;
import com.belbelix.sdk.video.mediation.VideoMediationAdapterRegistry;
import com.belbelix.sdk.video.mediation.VideoMediationListener;

class VideoAdImpl extends BaseAd<VideoMediationAdapter> implements VideoAd {

    /**
     * Replaceable at any time through setCallback, which the pool calls on every lookup, so the
     * latest caller's callback receives events; null is allowed.
     */
    @Nullable
    private VideoAdCallback callback;

    /**
     * Fixed at construction; passed into every adapter the factory builds, and compared by
     * VideoAdValidator before a pooled ad is reused.
     */
    private final boolean closeButtonEnabled;

    VideoAdImpl(@NonNull Activity activity,
                @NonNull String adUnitId,
                boolean closeButtonEnabled,
                @Nullable VideoAdCallback callback) {
        // Video ads always use the interstitial size. The adapter list comes from the video
        // registry, and the storage is looked up by this ad unit id together with the VIDEO type.
        super(activity,
                adUnitId,
                AdType.VIDEO,
                BannerSize.BANNER_SIZE_INTERSTITIAL,
                VideoMediationAdapterRegistry.getAvailableAdapters(),
                AdUnitStorage.getInstance(adUnitId, AdType.VIDEO)
        );

        this.closeButtonEnabled = closeButtonEnabled;
        this.callback = callback;
    }

    /* callback notifiers */

    private void notifyOnAdCompleted() {
        // Reached only from the Runnable that onVideoComplete posts to UI_HANDLER.
        if (callback != null) {
            callback.onAdCompleted(VideoAdImpl.this);
        }
    }

    /* mediation adapter factory */

    @VisibleForTesting
    class VideoMediationAdapterFactory extends MediationAdapterFactory<VideoMediationAdapter> {

        /**
         * One listener per mediation command; it is handed to whichever adapter this factory
         * builds.
         */
        @NonNull
        private final VideoMediationListener listener;

        @NonNull
        private final Activity activity;

        @VisibleForTesting
        VideoMediationAdapterFactory(@NonNull VideoMediationListener listener) {
            this.listener = listener;
            // The cast expects the inherited context to be the Activity given to VideoAdImpl's
            // constructor; any other Context type would fail here.
            this.activity = (Activity) context;
        }

        @NonNull
        @Override
        public VideoMediationAdapter build(@NonNull GetClientAdCommand command) throws InvalidConfigurationException {
            // Client-side network request data: the global user profile, the interstitial size,
            // the device location read through the application context, and the command's network
            // settings as server parameters.
            final AdRequestData adRequestData = new AdRequestData.Builder()
                    .setUserProfile(UserDataStorage.getInstance().getUserData())
                    .setBannerSize(BannerSize.BANNER_SIZE_INTERSTITIAL)
                    .setLocation(DeviceUtils.getLocation(activity.getApplicationContext()))
                    .setServerParameters(command.getAdNetworkSettings())
                    .build();

            return VideoMediationAdapterRegistry.build(
                    command.getAdNetworkId(),
                    activity,
                    adRequestData,
                    closeButtonEnabled,
                    listener,
                    MediationLogger.LOGGER
            );
        }

        @NonNull
        @Override
        public VideoMediationAdapter build(@NonNull GetServerAdCommand command) throws InvalidConfigurationException {
            final String requestData = command.getRequestData();
            final String mediationToken = command.getMediationToken();

            // TextUtils.isEmpty treats null and "" alike, so a missing token or missing request
            // data stops building before any call object is created.
            if (TextUtils.isEmpty(requestData) || TextUtils.isEmpty(mediationToken)) {
                throw new InvalidConfigurationException("Not all mandatory parameters are present");
            }

            // A new GetAdCall for the same ad unit and type, reusing this ad's unit storage, with
            // a new HttpClient for each adapter built.
            final GetAdCall getAdCall = new GetAdCall(
                    adUnitId,
                    VideoMediationAdapterRegistry.getAvailableAdapters(),
                    AdType.VIDEO,
                    BannerSize.BANNER_SIZE_INTERSTITIAL,
                    mediationToken,
                    requestData,
                    adUnitStorage,
                    new HttpClient()
            );

            final GetAdLoadable getAdLoadable = new GetAdLoadable(activity, getAdCall);

            // Nothing is fetched here; the loadable is handed to the adapter together with the
            // command and the listener.
            return new ServerAdVideoMediationAdapter(
                    activity,
                    command,
                    closeButtonEnabled,
                    getAdLoadable,
                    listener
            );
        }

        @NonNull
        @Override
        public VideoMediationAdapter build(@NonNull ShowAdCommand command) throws InvalidConfigurationException {
            // Built straight from the VAST and callbacks the command already carries, with no
            // GetAdCall involved.
            return new BelbelixVideoAdapter(
                    activity,
                    command.getVast(),
                    closeButtonEnabled,
                    listener,
                    command.getCallbacks()
            );
        }
    }

    /**
     * Video Ad mediation adapter listener
     */
    @VisibleForTesting
    class VideoMediationAdapterListener extends BaseMediationAdapterListener<VideoMediationAdapter, VideoAdImpl> implements VideoMediationListener {

        /**
         * Guard against repeated completion: cleared in onBannerLoaded and set by the first
         * onVideoComplete.
         */
        private boolean isVideoCompleted;

        @VisibleForTesting
        VideoMediationAdapterListener(@NonNull MediationCommand mediationCommand) {
            super(VideoAdImpl.this, mediationCommand);
        }

        /* BaseMediationAdapterListener */

        @Override
        protected void onBannerLoaded(@NonNull MediationCommand mediationCommand) {
            super.onBannerLoaded(mediationCommand);

            // Cleared after the base handling, so a newly loaded banner can report completion once
            // more.
            isVideoCompleted = false;
        }

        /* VideoMediationListener */

        @Override
        public final void onVideoComplete() {
            // Events for a command that isUnknownMediationCommand rejects are dropped before the
            // completion flag is touched.
            if (isUnknownMediationCommand(mediationCommand)) {
                return;
            }

            onVideoComplete(mediationCommand);
        }

        @CallSuper
        final void onVideoComplete(@NonNull MediationCommand mediationCommand) {
            // If an adapter signals completion twice for one load, the first call sets the flag,
            // posts the callback and sends the report; the second returns here, so each happens
            // once.
            if (isVideoCompleted) {
                return;
            }
            isVideoCompleted = true;
            Logger.info(String.format("Ad video from [%s] network is completed", mediationCommand.getAdNetworkId()));
            Logger.debug("With token: " + mediationCommand.getMediationToken());
            // The callback runs later from UI_HANDLER's queue, not inside the adapter's call.
            VideoAdImpl.UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    notifyOnAdCompleted();
                }
            });

            // The report repeats the unit, adapter list, network id and token of the completed ad.
            // It is posted with the application context rather than the activity.
            new VideoReportApiRequest()
                    .withAdUnitId(adUnitId)
                    .withAvailableAdapters(VideoMediationAdapterRegistry.getAvailableAdapters())
                    .withAdType(AdType.VIDEO)
                    .withAdNetworkId(mediationCommand.getAdNetworkId())
                    .withMediationToken(mediationCommand.getMediationToken())
                    .post(context.getApplicationContext());
        }
    }

    /* BaseAd */

    @Override
    @NonNull
    @UiThread
    protected VideoMediationAdapter buildMediationAdapter(@NonNull MediationCommand mediationCommand)
            throws InvalidConfigurationException {
        // A new listener for each command, so each adapter gets its own completion flag bound to
        // its own command.
        final VideoMediationListener listener = new VideoMediationAdapterListener(mediationCommand);

        // The command receives the factory and returns the adapter it builds; the factory has one
        // build overload for each command kind.
        return mediationCommand.buildMediationAdapter(new VideoMediationAdapterFactory(listener));
    }

    @Override
    public boolean isCloseButtonEnabled() {
        return closeButtonEnabled;
    }

    @Override
    protected void notifyOnAdClicked() {
        if (callback != null) {
            callback.onAdClicked(VideoAdImpl.this);
        }
    }

    @Override
    protected void notifyOnAdClosed() {
        if (callback != null) {
            callback.onAdClosed(VideoAdImpl.this);
        }
    }

    @Override
    protected void notifyOnAdFailed(@NonNull ResponseStatus responseStatus) {
        if (callback != null) {
            callback.onAdFailed(VideoAdImpl.this, responseStatus);
        }
    }

    @Override
    protected void notifyOnAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded(VideoAdImpl.this);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        if (callback != null) {
            callback.onAdOpened(VideoAdImpl.this);
        }
    }

    @Override
    @UiThread
    public void onActivityResumed() {
        // A click leaves the state at CLICK; it is reset to INITIAL before the base resume logic
        // runs, so that logic sees a fresh state when the user returns.
        if (adState == AdState.CLICK) {
            setAdState(AdState.INITIAL);
        }
        super.onActivityResumed();
    }

    /* interface methods */

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    @UiThread
    public void reloadAd() {
        // Delegates to BaseAd's loadAd, so the pool's load triggers a new load even when it hands
        // back a cached ad.
        loadAd();
    }

    @Override
    public void setCallback(@Nullable VideoAdCallback callback) {
        this.callback = callback;
    }

    @Override
    @UiThread
    public void showAd() {
        // Showing needs both a ready state and a built adapter. If either is missing, nothing is
        // shown; a not-ready ad only logs its current state and fires no callback.
        if (isReady()) {
            if (adapter != null) {
                adapter.showAd();
            }
        } else {
            Logger.info("Can't show ad ID: " + adUnitId + ". Cause it's not ready. State is " + adState);
        }
    }

}
