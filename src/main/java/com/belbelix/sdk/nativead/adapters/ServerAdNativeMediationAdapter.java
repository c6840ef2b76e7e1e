/*
 * Wraps a BelbelixNativeAdapter for an ad fetched from the server. The base class handles the
 * request and calls initBelbelixAdapter with the ShowAdCommand, after which this class forwards
 * rendering, phased loading and video calls to that adapter. Until the adapter exists each
 * forwarding method does nothing and isVideoAvailable returns false, while isVideoAllowed and
 * getUniqueId answer from this class alone. The video flag, phased listener and logger are stored
 * only to be passed to the adapter it creates.
 */
package com.belbelix.sdk.nativead.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativead.NativeAdView;
import com.belbelix.sdk.nativead.mediation.NativeMediationAdapter;
import com.belbelix.sdk.nativead.mediation.NativeMediationListener;
import com.belbelix.sdk.nativead.mediation.PhasedLoadable;
import com.belbelix.sdk.network.GetAdLoadable;

/**
 * Mediation adapter that represents a server ad native.
 */
public class ServerAdNativeMediationAdapter
        extends ServerAdMediationAdapter<NativeMediationListener, BelbelixNativeAdapter>
        implements NativeMediationAdapter, PhasedLoadable {

    private final boolean videoAllowed;

    @Nullable
    private final PhasedLoadable.Listener phasedListener;

    @NonNull
    private final MediationLogger mediationLogger;

    /**
     * Constructor
     *
     * @param context           context
     * @param serverAdCommand   the command containing all information about incoming ad
     * @param isVideoAllowed    video ability
     * @param getAdLoadable     getAd request
     * @param phasedListener    the phased listener to handle callbacks
     * @param mediationListener listener that receives callbacks from this adapter
     * @param mediationLogger   logger for mediation errors
     */
    public ServerAdNativeMediationAdapter(@NonNull final Context context, @NonNull final GetServerAdCommand serverAdCommand,
                                          boolean isVideoAllowed, @NonNull final GetAdLoadable getAdLoadable,
                                          @Nullable final PhasedLoadable.Listener phasedListener,
                                          @NonNull final NativeMediationListener mediationListener,
                                          @NonNull final MediationLogger mediationLogger) {
        super(context, serverAdCommand, getAdLoadable, mediationListener);

        this.mediationLogger = mediationLogger;
        this.videoAllowed = isVideoAllowed;
        // May remain null; the created BelbelixNativeAdapter then uses itself as its phased
        // listener.
        this.phasedListener = phasedListener;
    }

    @Override
    protected BelbelixNativeAdapter initBelbelixAdapter(@NonNull ShowAdCommand showAdCommand) throws InvalidConfigurationException {
        // Throws InvalidConfigurationException when the command has no native data, because the
        // adapter's constructor rejects null.
        return new BelbelixNativeAdapter(context,
                showAdCommand.getNativeData(),
                showAdCommand.getCallbacks(),
                videoAllowed,
                phasedListener,
                mediationListener,
                mediationLogger);
    }

    //region NativeMediationAdapter
    @UiThread
    @Override
    public void renderAdView(@NonNull NativeAdView nativeAdView, @NonNull VisibilityChecker visibilityChecker, @NonNull ImpressionOptions impressionOptions) {
        if (adapter != null) {
            adapter.renderAdView(nativeAdView, visibilityChecker, impressionOptions);
        }
    }

    @Override
    public void onClose() {
        // Close is reported from here using the base class's isDestroyed flag, not forwarded to
        // the wrapped adapter.
        if (isDestroyed) {
            return;
        }
        mediationListener.onBannerClose();
    }

    @Override
    public void setVideoAvailable(boolean videoAvailable) {
        if(adapter != null) {
            adapter.setVideoAvailable(videoAvailable);
        }
    }
    //endregion

    //region PhasedLoadable
    @Override
    public void loadAdResources(@NonNull PhasedLoadable.Listener phasedListener) {
        // Before the adapter is created no load starts and no callback is sent to the listener.
        if (adapter != null) {
            adapter.loadAdResources(phasedListener);
        }
    }

    @Override
    public void clear() {
        // Only detaches the wrapped adapter's trackers and media layouts; it does not destroy that
        // adapter.
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void checkVideoAvailable(@NonNull PhasedLoadable.Listener phasedListener) {
        if (adapter != null) {
            adapter.checkVideoAvailable(phasedListener);
        }
    }

    @Override
    public void completeLoading() {
        if (adapter != null) {
            adapter.completeLoading();
        }
    }

    @Override
    public int getUniqueId() {
        // It must match the id returned by BelbelixNativeAdapter.getUniqueId, which is also 3.
        return 3;
    }

    @Override
    public boolean isVideoAvailable() {
        // False before the adapter exists, and otherwise whatever the wrapped adapter's
        // setVideoAvailable and cache callbacks left.
        return adapter != null && adapter.isVideoAvailable();
    }

    @Override
    public boolean isVideoAllowed() {
        // Answers from the constructor flag, the same value passed to the wrapped adapter, so it
        // is available before the ad arrives.
        return videoAllowed;
    }
    // endregion

}
