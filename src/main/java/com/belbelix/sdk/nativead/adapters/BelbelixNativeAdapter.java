/*
 * Adapts one server-delivered native ad to the mediation layer. It loads the ad's image resources,
 * optionally checks and caches VAST video, renders the ad into a NativeAdView, and reports load,
 * show, click, close and video events to the NativeMediationListener. Loading is a chain of
 * callbacks: loadAdResources starts the resource loader, onAllResourceLoaded stores a local AdData
 * and tells the phased listener, and by default that listener is the adapter itself, which goes on
 * through checkVideoAvailable, the VAST loader callbacks, onVideoChecked, setVideoAvailable and
 * completeLoading. The adData field is replaced at several steps, including when video caching
 * ends, and renderAdView uses whatever it holds at that moment. Once invalidateAd sets
 * isDestroyed, the guarded callbacks stop reporting to the mediation listener.
 */
package com.belbelix.sdk.nativead.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Printer;
import android.view.View;

import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.Dumpable;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.mediation.Latent;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ViewImpressionTracker;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativead.NativeAdView;
import com.belbelix.sdk.nativead.R;
import com.belbelix.sdk.nativead.internal.listeners.CacheListener;
import com.belbelix.sdk.nativead.internal.listeners.MediaListener;
import com.belbelix.sdk.nativead.mediation.NativeAdVastCacheLoader;
import com.belbelix.sdk.nativead.mediation.NativeAdVastLoader;
import com.belbelix.sdk.nativead.mediation.NativeMediationAdapter;
import com.belbelix.sdk.nativead.mediation.NativeMediationListener;
import com.belbelix.sdk.nativead.mediation.PhasedLoadable;
import com.belbelix.sdk.nativead.model.AdData;
import com.belbelix.sdk.nativead.vast.NativeVastPlayerView;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoader;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.parsers.Callbacks;
import com.belbelix.sdk.vast.EventManager;
import com.belbelix.sdk.vast.EventSubscriber;
import com.belbelix.sdk.vast.VastMediaLoadingEventSubscriber;
import com.belbelix.sdk.vast.domain.CacheStatus;
import com.belbelix.sdk.vast.domain.VastMediaModel;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VastPlayer;
import com.belbelix.sdk.vast.player.tracking.EventTracker;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the callback interfaces of every loader, view, tracker and player it creates, so it
 * can pass itself as the listener everywhere instead of separate listener objects.
 */
public class BelbelixNativeAdapter implements
        View.OnClickListener,
        Dumpable,
        Latent,
        ViewImpressionTracker.Listener,
        CacheListener,
        MediaListener,
        NativeAdVastLoader.Listener,
        NativeMediationAdapter,
        PhasedLoadable,
        PhasedLoadable.Listener,
        NativeAdResourceLoader.Listener {

    /**
     * Loads the image assets of nativeAdData.adData and answers through onAllResourceLoaded or
     * onFailedToLoad; invalidateAd releases it.
     */
    @NonNull
    private final
    NativeAdResourceLoader resourceLoader;

    /**
     * Measures the resource load: started in loadAdResources and stopped on both success and
     * failure, and getLatency builds its result from it.
     */
    @NonNull
    private final
    Latency.Builder latency;

    @NonNull
    private final Context context;

    @NonNull
    private final NativeAdData nativeAdData;

    @NonNull
    private final Callbacks callbacks;

    @NonNull
    private final NativeMediationListener mediationListener;

    @NonNull
    private final MediationLogger mediationLogger;

    @NonNull
    private final NativeAdVastCacheLoader vastCacheLoader;

    @NonNull
    private final NativeAdVastLoader vastLoader;

    @NonNull
    private final ViewImpressionTrackerManager impressionTrackerManager;

    @NonNull
    private final MediaLayoutListenerManager mediaLayoutListenerManager;

    /**
     * Receives onResourcesLoaded and onVideoChecked; when the constructor gets null this is the
     * adapter itself, so loading runs through its own handlers down to onBannerLoaded.
     */
    @NonNull
    private final PhasedLoadable.Listener phasedListener;

    /**
     * Set only by setVideoAvailable, and only when the media model requires event tracking;
     * invalidateAd unsubscribes it from the shared EventManager.
     */
    @Nullable
    private
    EventSubscriber mediaLoadingEventSubscriber;

    /**
     * Null until onAllResourceLoaded runs; later replaced by onVastLoaded and by the cache
     * callbacks with copies that carry the VAST model and its cache status.
     */
    @Nullable
    private AdData adData;

    /**
     * True only after setVideoAvailable found a media model; onCacheFailed sets it back to false.
     */
    private boolean videoAvailable;
    private final boolean videoAllowed;
    /**
     * Set by invalidateAd and never reset; the event callbacks check it before reaching the
     * mediation listener.
     */
    private boolean isDestroyed;

    /**
     * Creates the real resource loader, cache loader and latency builder, then delegates to the
     * package-private constructor that takes them as arguments.
     */
    public BelbelixNativeAdapter(@NonNull final Context context, @Nullable final NativeAdData nativeAdData,
                                  @NonNull Callbacks callbacks, boolean videoAllowed,
                                  @Nullable final PhasedLoadable.Listener phasedListener,
                                  @NonNull final NativeMediationListener mediationListener,
                                  @NonNull final MediationLogger mediationLogger)
            throws InvalidConfigurationException {

        this(context, nativeAdData, callbacks, videoAllowed,
                new NativeAdResourceLoader(context),
                new NativeAdVastCacheLoader(context),
                new Latency.Builder(), phasedListener, mediationListener, mediationLogger);
    }

    @VisibleForTesting
    BelbelixNativeAdapter(@NonNull final Context context, @Nullable final NativeAdData nativeAdData,
                           @NonNull Callbacks callbacks, boolean videoAllowed,
                           @NonNull final NativeAdResourceLoader resourceLoader,
                           @NonNull final NativeAdVastCacheLoader vastCacheLoader,
                           @NonNull final Latency.Builder latency,
                           @Nullable final PhasedLoadable.Listener phasedListener,
                           @NonNull final NativeMediationListener mediationListener,
                           @NonNull final MediationLogger mediationLogger)
            throws InvalidConfigurationException {

        // Rejecting null here lets every later use of nativeAdData skip a null check.
        if (nativeAdData == null) {
            throw new InvalidConfigurationException("Received wrong data for server native controller");
        }
        this.videoAllowed = videoAllowed;
        this.context = context;
        this.mediationListener = mediationListener;
        this.mediationLogger = mediationLogger;
        this.phasedListener = phasedListener == null ? this : phasedListener;
        this.nativeAdData = nativeAdData;
        this.callbacks = callbacks;
        this.resourceLoader = resourceLoader;
        this.latency = latency;

        this.vastCacheLoader = vastCacheLoader;
        // Unlike the injected loaders, the VAST loader and both managers are always created here.
        this.vastLoader = new NativeAdVastLoader(context);
        this.impressionTrackerManager = new ViewImpressionTrackerManager();
        this.mediaLayoutListenerManager = new MediaLayoutListenerManager();
    }

    @UiThread
    @Override
    public void onActivityPaused() {

    }

    @UiThread
    @Override
    public void onActivityResumed() {

    }

    @UiThread
    @Override
    public void onActivityDestroyed() {
        // Destroying the activity tears the adapter down for good, while pause and resume change
        // nothing.
        invalidateAd();
    }

    @Override
    public void onClose() {
        if (isDestroyed) {
            return;
        }
        mediationListener.onBannerClose();
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() +
                "; isDestroyed:" + isDestroyed +
                "; isVideoAllowed:" + videoAllowed +
                "; isVideoAvailable:" + videoAvailable;
    }

    @Override
    public void dump(@NonNull final Printer printer, @NonNull final String prefix) {
        // Prints one summary line with the state flags and the identity hash in hex, then the
        // impression tracker's entries under the same prefix.
        printer.println(prefix + "BelbelixNativeAdapter (" + toString() + ") {"
                + Integer.toHexString(System.identityHashCode(this)) + "}");

        impressionTrackerManager.dump(printer, prefix);
    }

    @Override
    @Nullable
    public Latency getLatency() {
        return latency.build();
    }

    @VisibleForTesting
    @Nullable
    EventSubscriber getMediaLoadingEventSubscriber() {
        return mediaLoadingEventSubscriber;
    }

    //region PhasedLoadable
    @UiThread
    @Override
    public void loadAd() {
        loadAdResources(phasedListener);
    }

    @Override
    public int getUniqueId() {
        // Constant id; ServerAdNativeMediationAdapter.getUniqueId returns the same value.
        return 3;
    }

    @Override
    public boolean isVideoAllowed() {
        return videoAllowed;
    }

    @UiThread
    @Override
    public void loadAdResources(@NonNull PhasedLoadable.Listener listener) {
        // After invalidateAd no load starts and onStartLoad is not reported.
        if (isDestroyed) {
            return;
        }
        mediationListener.onStartLoad();
        latency.startCdnMeasure();
        // The loader reports back to this adapter's onAllResourceLoaded or onFailedToLoad, which
        // then drive the phasedListener field.
        resourceLoader.load(nativeAdData.adData, this);
    }

    @Override
    public void interruptLoadAd() {
        // Checked before invalidateAd sets the flag, so only the first interrupt reports a failure
        // and later calls return at once.
        if (isDestroyed) {
            return;
        }
        invalidateAd();
        mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void checkVideoAvailable(@NonNull final PhasedLoadable.Listener phasedListener) {
        // Before resources are loaded, or when the VAST tag or its XML is missing or empty, the
        // check ends at once with false.
        if (adData == null || adData.vastTag == null || TextUtils.isEmpty(adData.vastTag.xml)) {
            phasedListener.onVideoChecked(false, this);
            return;
        }

        // The VAST loader answers through onVastLoaded or onVastFailedToLoad, and both end in
        // onVideoChecked on the phasedListener field.
        vastLoader.load(adData, this);
    }

    @Override
    public void completeLoading() {
        if (isDestroyed) {
            return;
        }
        mediationListener.onBannerLoaded();
    }

    @Override
    public void invalidateAd() {
        // The flag is set first, so callbacks that arrive during teardown are dropped.
        isDestroyed = true;
        resourceLoader.release();
        // mediaLoadingEventSubscriber is still null here unless setVideoAvailable built one.
        EventManager.getInstance().unsubscribe(mediaLoadingEventSubscriber);
        clear();
    }
    //endregion

    //region NativeMediationAdapter
    @Override
    @UiThread
    public void renderAdView(@NonNull NativeAdView nativeAdView, @NonNull VisibilityChecker visibilityChecker, @NonNull ImpressionOptions impressionOptions) {
        // Rendering before onAllResourceLoaded has run only logs an error and leaves the view
        // untouched.
        if (adData == null) {
            mediationLogger.error("[Belbelix] nativeAd is not available for showing");
            return;
        }

        // get core data
        final NativeAdData.AdData coreData = adData.coreAdData;
        final VastModel vastModel = adData.getVastModel();
        // The player is prepared when video is allowed, the view has a media container and the ad
        // has a VAST model; videoAvailable is not consulted, so an ad whose caching failed still
        // gets a player.
        final boolean shouldPreparePlayer = videoAllowed && nativeAdView.getMediaContainerView() != null && vastModel != null;

        // build media layout
        MediaLayout mediaLayout = null;
        // Removes a MediaLayout left in this view by an earlier render, so rendering the same
        // NativeAdView twice does not stack two players.
        clearFromMediaView(nativeAdView);
        if (shouldPreparePlayer) {
            final MediaLayout.Builder mediaLayoutBuilder = new MediaLayout.Builder()
                    .setMediaListener(this)
                    .setVastPlayerView(new NativeVastPlayerView.Builder()
                            .setVastPlayer(VastPlayer.buildDefault(context))
                            .setTracker(EventTracker.buildDefault(vastModel))
                            .setVastModel(vastModel));
            mediaLayout = mediaLayoutBuilder.build(nativeAdView.getContext());
            // build returns null when the player view cannot be built, and the ad is then rendered
            // without media.
            if (mediaLayout == null) {
                mediationLogger.error("[Belbelix] nativeAd was unable to construct MediaLayout");
            } else {
                // Registered here so that clear can later detach this adapter from the layout.
                mediaLayoutListenerManager.add(mediaLayout, this);
                // The image stays hidden unless the player reports an error, and tapping it
                // reaches onClick like any other clickable view.
                mediaLayout.setImage(coreData.image != null ? coreData.image.drawable : null, this);
            }
        }

        // renderAdData
        nativeAdView.renderAdData(coreData, null, mediaLayout);

        // impression
        boolean added = impressionTrackerManager.add(nativeAdView, this, impressionOptions, visibilityChecker);
        if (!added) {
            mediationLogger.error("[Belbelix] nativeAd was unable to track impression");
        }

        // click events
        setClickEvent(nativeAdView.getClickableViews());
    }

    @Override
    public void setVideoAvailable(boolean videoAvailable) {
        // A media model is taken only if video is allowed, the caller says it is available and
        // adData exists; for example, true and true but getMediaModel returning null still leaves
        // videoAvailable false and starts no caching.
        final VastMediaModel mediaModel = videoAllowed && videoAvailable && adData != null
                ? adData.getMediaModel()
                : null;
        if (mediaModel != null) {
            this.videoAvailable = true;
            this.mediaLoadingEventSubscriber =
                    buildVastMediaLoadingEventSubscriber(mediaModel, new VastMediaLoadingListener(adData, this));
            // When the media model needs no subscriber, no cache load starts here either.
            if (this.mediaLoadingEventSubscriber != null) {
                // The cache load is started before the subscriber is registered with the
                // EventManager.
                vastCacheLoader.load(mediaModel);
                EventManager.getInstance().subscribe(mediaLoadingEventSubscriber,
                        VastMediaLoadingEventSubscriber.getEventActions());
            }
        } else {
            this.videoAvailable = false;
        }
    }

    @Override
    public boolean isVideoAvailable() {
        return videoAvailable;
    }
    //endregion

    //region ClickEvent

    @Nullable
    private static EventSubscriber buildVastMediaLoadingEventSubscriber(@NonNull final VastMediaModel mediaModel,
                                                                        @NonNull final VastMediaLoadingListener listener) {
        // Returns null when the media model needs no subscriber; otherwise the subscriber watches
        // the model's mediaUrl and forwards results to the listener.
        if(!mediaModel.isVastEventSubscriberRequired()) {
            return null;
        }

        final VastMediaLoadingEventSubscriber subscriber = new VastMediaLoadingEventSubscriber(mediaModel.mediaUrl);
        subscriber.setListener(listener);
        return subscriber;
    }

    private void setClickEvent(@NonNull final Collection<View> clickableViews) {
        // Each clickable view gets this adapter as its click listener, the same one setImage gives
        // to the fallback image.
        for (View clickableView : clickableViews) {
            clickableView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (isDestroyed) {
            return;
        }
        // Reports the click with both the click and the impression URLs before opening the
        // destination.
        mediationListener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
        nativeAdData.openDestinationUrl(context);
    }

    //endorsed impression event
    @Override
    public void recordImpression(@NonNull View view) {
        if (isDestroyed) {
            return;
        }
        // Both this method and onVideoStarted report onBannerShow with the same impression URLs.
        mediationListener.onBannerShow(callbacks.impressionUrls);
    }
    //endregion

    //region MediaListener
    @Override
    public void onVideoStarted() {
        if (isDestroyed) {
            return;
        }
        //endorsed impression event
        mediationListener.onBannerShow(callbacks.impressionUrls);
    }

    @Override
    public void onVideoCompleted() {
        if (isDestroyed) {
            return;
        }
        mediationListener.onVideoComplete();
    }
    //endregion

    //region Loading handlers & listeners
    @Override
    public void onResourcesLoaded(@NonNull PhasedLoadable nativeAdAdapter) {
        if (isDestroyed) {
            return;
        }

        // When video is not allowed, loading finishes here without a VAST check.
        if (videoAllowed) {
            checkVideoAvailable(this);
        } else {
            mediationListener.onBannerLoaded();
        }
    }

    @Override
    public void onAllResourceLoaded(@NonNull NativeAdData.AdData localData) {
        latency.stopCdnMeasure();
        // Wraps the loaded core data in a new AdData; onVastLoaded fills in the VAST part later.
        this.adData = new AdData.Builder(localData).build();
        phasedListener.onResourcesLoaded(this);
    }

    @Override
    public void onFailedToLoad(@NonNull IOException e) {
        if (isDestroyed) {
            return;
        }

        latency.stopCdnMeasure();
        mediationLogger.error("[Belbelix] failed to load images", e);
        mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void onVastLoaded(@NonNull AdData localAdData) {
        // Stored even when no media model was found, so adData keeps the parsed VAST data.
        this.adData = localAdData;
        VastMediaModel mediaModel = localAdData.getMediaModel();
        if (mediaModel != null) {
            phasedListener.onVideoChecked(true, this);
        } else {
            phasedListener.onVideoChecked(false, this);
        }
    }

    @Override
    public void onVastFailedToLoad(@NonNull IOException e) {
        phasedListener.onVideoChecked(false, this);
    }

    @Override
    public void onVideoChecked(boolean isVastAvailable, @NonNull PhasedLoadable nativeAdAdapter) {
        // setVideoAvailable runs first, so caching has already started when completeLoading
        // reports the banner as loaded.
        setVideoAvailable(isVastAvailable);
        completeLoading();
    }

    @Override
    public void onCacheFailed(@NonNull AdData localAdData) {
        this.adData = localAdData;
        // Keeps the copy marked with ERROR status; renderAdView can still build a player from its
        // VAST model, but isVideoAvailable now answers false.
        videoAvailable = false;
    }

    @Override
    public void onCacheLoaded(@NonNull AdData localAdData) {
        this.adData = localAdData;
    }
    //endregion

    //region Clearing
    private static void clearFromMediaView(@NonNull NativeAdView nativeAdView) {
        // Looks up the id that MediaLayout.Builder assigns, and the cast expects the view with
        // that id to be a MediaLayout.
        final MediaLayout mediaLayout = (MediaLayout) nativeAdView.findViewById(R.id.avo_nativead_media_view);
        if (mediaLayout != null) {
            // The layout's listeners are detached before it and its children leave the view tree.
            mediaLayout.clear();
            mediaLayout.removeAllViews();
            nativeAdView.removeView(mediaLayout);
        }
    }

    @Override
    public void clear() {
        // Only detaches trackers and media layouts; unlike invalidateAd it does not set
        // isDestroyed, so the adapter can render again afterwards.
        impressionTrackerManager.clear();
        mediaLayoutListenerManager.clear();
    }

    /**
     * Turns cache results for one media URL into copies of the AdData with an updated CacheStatus
     * and hands them to the adapter's CacheListener methods.
     */
    private static class VastMediaLoadingListener implements VastMediaLoadingEventSubscriber.Listener {

        /**
         * Snapshot of the adapter's adData taken when setVideoAvailable ran; each update starts
         * from this snapshot, not from the adapter's current field.
         */
        @NonNull
        private final AdData adData;

        @NonNull
        private final CacheListener cacheListener;

        VastMediaLoadingListener(@NonNull final AdData adData, @NonNull final CacheListener cacheListener) {
            this.adData = adData;
            this.cacheListener = cacheListener;
        }

        @NonNull
        private AdData updateCacheStatus(@NonNull final CacheStatus cacheStatus) {
            // Rebuilds the nested chain AdData, VastTag, VastModel and VastMediaModel, changing
            // only the cache status at the innermost level.
            return adData.newBuilder().setVastTag(new NativeAdData.Setter<AdData.VastTag.Builder>() {
                @Override
                public AdData.VastTag.Builder set(@NonNull AdData.VastTag.Builder builder) {
                    return builder.setVast(new VastModel.Setter<VastModel.Builder>() {
                        @Override
                        public VastModel.Builder set(@NonNull VastModel.Builder builder) {
                            return builder.setVastMediaModel(new VastModel.Setter<VastMediaModel.Builder>() {
                                @Override
                                public VastMediaModel.Builder set(@NonNull VastMediaModel.Builder builder) {
                                    return builder.setCacheStatus(cacheStatus);
                                }
                            });
                        }
                    });
                }
            }).build();
        }

        @Override
        public void onLoaded(@NonNull String url, @NonNull String path) {
            // Only the loaded status carries the local path of the cached media.
            cacheListener.onCacheLoaded(updateCacheStatus(new CacheStatus(CacheStatus.Status.LOADED, path)));
        }

        @Override
        public void onError(@NonNull String url, @Nullable String error) {
            cacheListener.onCacheFailed(updateCacheStatus(new CacheStatus(CacheStatus.Status.ERROR)));
        }
    }

    /**
     * Keeps every MediaLayout built by renderAdView so that clear can detach them all; the layout
     * is the key, so adding the same layout again replaces its entry.
     */
    private static class MediaLayoutListenerManager {

        @NonNull
        @VisibleForTesting
        final Map<MediaLayout, MediaListener> mediaLayoutListenerMap = new HashMap<>();

        public void add(@NonNull final MediaLayout mediaLayout, @NonNull final MediaListener mediaListener) {
            mediaLayoutListenerMap.put(mediaLayout, mediaListener);
        }

        public void clear() {
            // Each layout is cleared before the map is emptied, which cuts its links to the player
            // and to this adapter.
            for (MediaLayout mediaLayout : mediaLayoutListenerMap.keySet()) {
                mediaLayout.clear();
            }
            mediaLayoutListenerMap.clear();
        }
    }
    //endregion

}
