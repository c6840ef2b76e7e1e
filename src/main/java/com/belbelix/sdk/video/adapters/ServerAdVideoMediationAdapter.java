/*
 * Connects the server-driven mediation flow to BelbelixVideoAdapter for video ads. The inherited
 * ServerAdMediationAdapter logic calls initBelbelixAdapter with the server's show command, which
 * builds the player adapter from the command's VAST and callbacks. showAd then hands playback to
 * that adapter.
 */
package com.belbelix.sdk.video.adapters;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.video.mediation.VideoMediationAdapter;
import com.belbelix.sdk.video.mediation.VideoMediationListener;

/**
 * [Server] Video controller
 */
@Keep
public class ServerAdVideoMediationAdapter
        extends ServerAdMediationAdapter<VideoMediationListener, BelbelixVideoAdapter>
        implements VideoMediationAdapter {

    /**
     * Used as the Context for the BelbelixVideoAdapter that starts VastActivity.
     */
    @NonNull
    private final Activity activity;
    /**
     * Passed on to BelbelixVideoAdapter as its closableAd flag.
     */
    private final boolean closeButtonEnabled;

    /**
     * Simple constructor
     *
     * @param command          the command that describes the ad
     * @param getAdLoadable    loadable for GetAd callback
     * @param listener         the video mediation listener
     */
    public ServerAdVideoMediationAdapter(@NonNull final Activity activity,
                                         @NonNull final GetServerAdCommand command,
                                         final boolean closeButtonEnabled,
                                         @NonNull final GetAdLoadable getAdLoadable,
                                         @NonNull final VideoMediationListener listener) {
        super(activity, command, getAdLoadable, listener);
        this.activity = activity;
        this.closeButtonEnabled = closeButtonEnabled;
    }

    /**
     * Called with the server's show command. An empty VAST in it makes the BelbelixVideoAdapter
     * constructor throw InvalidConfigurationException.
     */
    @Override
    protected BelbelixVideoAdapter initBelbelixAdapter(@NonNull ShowAdCommand showAdCommand)
            throws InvalidConfigurationException {
        // The mediation listener held by this adapter is handed on, so playback events from the
        // player reach it directly and do not pass through this class.
        return new BelbelixVideoAdapter(this.activity,
                                         showAdCommand.getVast(),
                                         this.closeButtonEnabled,
                                         this.mediationListener,
                                         showAdCommand.getCallbacks());
    }

    @CallSuper
    @UiThread
    @Override
    public void showAd() {
        // While no adapter exists, showAd does nothing and reports nothing.
        if (this.adapter != null) {
            this.adapter.showAd();
        }
    }
}
