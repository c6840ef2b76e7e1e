package com.belbelix.sdk.vpaid.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belbelix.sdk.vast.VideoAdPlayerViewListener;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VideoPlayerViewProxy;
import com.belbelix.sdk.vast.util.VASTLog;
import com.belbelix.sdk.vpaid.VpaidEventTrackerWrapper;
import com.belbelix.sdk.vpaid.VpaidJavascriptInterface;
import com.belbelix.sdk.vpaid.player.VpaidInterfaceTimeoutController;
import com.belbelix.sdk.vpaid.player.VpaidPlayer;

/**
 * Shows a VPAID creative: its web view with a progress bar until the creative has loaded. The
 * creative's events, from the page's bridge, move the player, send their pings and reach the
 * listener; a creative that does not load in time, or a missing player page, is an error.
 */
@SuppressLint("ViewConstructor")
public class VpaidPlayerView extends FrameLayout implements VpaidJavascriptInterface.Listener, SimpleActivityCallbacks.Listener {

    @NonNull
    private final VpaidJavascriptInterface javascriptInterface;
    @NonNull
    private final VpaidEventTrackerWrapper eventTracker;
    @NonNull
    private final VpaidPlayer player;
    @NonNull
    private final ProgressBar progressBar;
    @Nullable
    private final SimpleActivityCallbacks lifecycleCallbacks;
    @Nullable
    private VideoAdPlayerViewListener listener;

    private VpaidPlayerView(@NonNull Context context, @NonNull Builder builder, @NonNull VpaidJavascriptInterface javascriptInterface,
                            @NonNull VpaidEventTrackerWrapper eventTracker, @NonNull VpaidPlayer player,
                            @NonNull ProgressBar progressBar) {
        super(context);
        this.javascriptInterface = javascriptInterface;
        this.eventTracker = eventTracker;
        this.player = player;
        this.progressBar = progressBar;
        lifecycleCallbacks = builder.lifecycleCallbacks;
        addView(player.getWebView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        player.getWebView().addJavascriptInterface(javascriptInterface, VpaidJavascriptInterface.NAME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        javascriptInterface.setListener(this);
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.setListener(this);
            lifecycleCallbacks.getActivity().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (!player.load()) {
            VASTLog.e("No VPAID player page");
            onVpaidEvent("AdError");
            return;
        }
        final VpaidInterfaceTimeoutController timeout = player.getWebView().getTimeoutController();
        if (timeout != null) {
            timeout.start(new Runnable() {
                @Override
                public void run() {
                    VASTLog.e("The VPAID creative did not load in time");
                    onVpaidEvent("AdError");
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        javascriptInterface.setListener(null);
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks.setListener(null);
        }
        stopTimeout();
        removeView(player.getWebView());
        player.release();
    }

    private void stopTimeout() {
        final VpaidInterfaceTimeoutController timeout = player.getWebView().getTimeoutController();
        if (timeout != null) {
            timeout.stop();
        }
    }

    @Override
    public void onVpaidEvent(@NonNull String event) {
        eventTracker.track(event);
        switch (event) {
            case "AdLoaded":
                stopTimeout();
                player.moveTo(VpaidPlayer.State.LOADED);
                progressBar.setVisibility(View.GONE);
                break;
            case "AdStarted":
                if (player.moveTo(VpaidPlayer.State.PLAYING) && listener != null) {
                    listener.onStarted();
                }
                break;
            case "AdPaused":
                player.moveTo(VpaidPlayer.State.PAUSED);
                break;
            case "AdPlaying":
                player.moveTo(VpaidPlayer.State.PLAYING);
                break;
            case "AdVideoComplete":
                if (listener != null) {
                    listener.onCompleted();
                }
                break;
            case "AdClickThru":
                player.openClickThrough();
                if (listener != null) {
                    listener.onClick();
                }
                break;
            case "AdStopped":
            case "AdSkipped":
            case "AdUserClose":
                if (player.moveTo(VpaidPlayer.State.STOPPED) && listener != null) {
                    listener.onClosed();
                }
                break;
            case "AdError":
                stopTimeout();
                if (player.moveTo(VpaidPlayer.State.STOPPED) && listener != null) {
                    listener.onError();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPaused() {
        player.getWebView().onPause();
    }

    @Override
    public void onResumed() {
        player.getWebView().onResume();
    }

    public static class Builder {

        @Nullable
        private VpaidJavascriptInterface javascriptInterface;
        @Nullable
        private VastModel vastModel;
        @Nullable
        private VpaidEventTrackerWrapper eventTracker;
        @Nullable
        private VpaidPlayer player;
        @Nullable
        private ProgressBar progressBar;
        @Nullable
        private SimpleActivityCallbacks lifecycleCallbacks;

        @NonNull
        public Builder setVpaidJavascriptInterface(@Nullable VpaidJavascriptInterface javascriptInterface) {
            this.javascriptInterface = javascriptInterface;
            return this;
        }

        @NonNull
        public Builder setVastModel(@Nullable VastModel vastModel) {
            this.vastModel = vastModel;
            return this;
        }

        @NonNull
        public Builder setEventTracker(@Nullable VpaidEventTrackerWrapper eventTracker) {
            this.eventTracker = eventTracker;
            return this;
        }

        @NonNull
        public Builder setVpaidPlayer(@Nullable VpaidPlayer player) {
            this.player = player;
            return this;
        }

        @NonNull
        public Builder setProgressBar(@Nullable ProgressBar progressBar) {
            this.progressBar = progressBar;
            return this;
        }

        @NonNull
        public Builder setLifecycleCallbacks(@Nullable SimpleActivityCallbacks lifecycleCallbacks) {
            this.lifecycleCallbacks = lifecycleCallbacks;
            return this;
        }

        /**
         * Null when a part is missing: the bridge, the model, the tracker, the player or the
         * progress bar.
         */
        @Nullable
        public VideoPlayerViewProxy build(@NonNull Context context) {
            if (javascriptInterface == null || vastModel == null || eventTracker == null || player == null
                    || progressBar == null) {
                return null;
            }
            final VpaidPlayerView view = new VpaidPlayerView(context, this, javascriptInterface, eventTracker,
                    player, progressBar);
            return new VideoPlayerViewProxy() {
                @NonNull
                @Override
                public View getView() {
                    return view;
                }

                @Override
                public void setListener(@Nullable VideoAdPlayerViewListener listener) {
                    view.listener = listener;
                }
            };
        }
    }
}
