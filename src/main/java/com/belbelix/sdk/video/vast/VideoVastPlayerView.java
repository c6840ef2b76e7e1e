/*
 * Builds the VAST video ad screen from a SurfaceView, a centred spinner, an optional top-right
 * icon, an optional full-size companion overlay and a button panel, then drives their visibility
 * from the player-state `proceed` overloads. Loading shows the spinner and hides every overlay.
 * Playing hides the spinner and overlays and reports a start. Prepared enables tap-to-show-buttons
 * and full volume, and Completed reveals the companion and tracks its impression. Icon, companion
 * and info clicks all open a URL, fire their own tracking event and call the same listener's
 * `onClick`. Activity pause and resume are forwarded to the shared `vastPlayer` through
 * `LifecycleCallbacks`.
 */
package com.belbelix.sdk.video.vast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belbelix.sdk.vast.VideoAdPlayerViewListener;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VastPlayer;
import com.belbelix.sdk.vast.player.VastPlayerState;
import com.belbelix.sdk.vast.player.tracking.EventTracker;
import com.belbelix.sdk.vast.player.ui.ActivityLifecycleCallbacksAdapter;
import com.belbelix.sdk.vast.player.ui.BaseVastPlayerView;
import com.belbelix.sdk.vast.player.ui.FrameLayoutParams;
import com.belbelix.sdk.vast.player.ui.RelativeLayoutParams;
import com.belbelix.sdk.vast.util.VASTLog;
import com.belbelix.sdk.video.R;

/**
 * Lint's ViewConstructor check is silenced because the view is created only in code, through its
 * Builder, with a constructor that takes the model, player and tracker instead of the inflation
 * signatures.
 */
@SuppressLint("ViewConstructor")
class VideoVastPlayerView extends BaseVastPlayerView<VideoAdPlayerViewListener> implements
        View.OnClickListener,
        ButtonPanelView.OnCloseClickListener,
        ButtonPanelView.OnInfoClickListener,
        ButtonPanelView.OnPlayClickListener,
        ButtonPanelView.OnReplayClickListener,
        CompanionView.Listener,
        IconView.Listener {

    /**
     * Abstraction used to notify client upon significant ad playback events.
     */
    public interface Listener {
        void onStarted();

        void onCompleted();

        void onError();

        void onClick();

        void onClosed();
    }

    /**
     * Made visible on Loading and set GONE on Playing; no other state touches it.
     */
    @NonNull
    private final ProgressBar progressBar;
    /**
     * Passed to the player as its render target in the constructor; its size is later replaced by
     * `onAdjustVideoSurfaceSize`, and it responds to taps only between Prepared and the next
     * Loading.
     */
    @NonNull
    private final SurfaceView surfaceView;
    /**
     * Starts INVISIBLE, is revealed by a surface tap and is switched between its playing, paused
     * and completed modes by the matching states.
     */
    @NonNull
    private final ButtonPanelView buttonPanelView;
    /**
     * Null when `IconView.Builder.build` returned null, so every use is guarded by a null check.
     */
    @Nullable
    private final IconView iconView;
    /**
     * Null when `CompanionView.Builder.build` returned null; every use is guarded the same way as
     * the icon.
     */
    @Nullable
    private final CompanionView companionView;

    /**
     * Receives start, completion, error, click and close notifications; `clear()` resets it to
     * null so no later event reaches the old client.
     */
    @Nullable
    private VideoAdPlayerViewListener listener;

    /**
     * Children are added back to front (surface, spinner, icon, companion, button panel), so each
     * later view is drawn over the earlier ones and the buttons sit on top.
     */
    VideoVastPlayerView(@NonNull Context context, @NonNull VastModel vastModel, @NonNull VastPlayer vastPlayer,
                        @NonNull EventTracker eventTracker, boolean closable) {
        super(context, vastModel, vastPlayer, eventTracker);

        // video container
        surfaceView = new SurfaceView(context);
        surfaceView.setId(R.id.avo_video_vast_surface);
        // The player must hold this surface before playback, or decoded frames have nowhere to
        // render.
        vastPlayer.setSurfaceView(surfaceView);

        addView(
                surfaceView,
                new RelativeLayoutParams()
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .addRule(RelativeLayout.CENTER_IN_PARENT)
                        .build()
        );

        // progress bar
        progressBar = new ProgressBar(context);
        progressBar.setId(R.id.avo_video_vast_progress_view);
        addView(
                progressBar,
                new RelativeLayoutParams()
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .addRule(RelativeLayout.CENTER_IN_PARENT)
                        .build()
        );

        // icon (if any)
        iconView = new IconView.Builder()
                .setIconModel(vastModel.iconModel)
                .setListener(this)
                .build(context);

        // The icon is pinned top-right at its own target size and hidden at once; later progress
        // updates decide when it appears.
        if (iconView != null) {
            addView(
                    iconView,
                    new RelativeLayoutParams()
                            .setWidth(iconView.getTargetWidth())
                            .setHeight(iconView.getTargetHeight())
                            .addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                            .addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                            .build()
            );
            iconView.hide();
        }

        // optional companion ad
        companionView = new CompanionView.Builder()
                .setCompanionModel(vastModel.companionAdModel)
                .setListener(this)
                .build(context);

        // The companion covers the whole view but stays hidden until the Completed state shows it.
        if (companionView != null) {
            addView(
                    companionView,
                    new RelativeLayoutParams()
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                            .build()
            );

            companionView.hide();
        }

        // buttons
        buttonPanelView = new ButtonPanelView.Builder()
                .setMediaModel(vastModel.mediaModel)
                .setCloseEnabled(closable)
                .setCloseClickListener(this)
                .setInfoClickListener(this)
                .setPlayClickListener(this)
                .setReplayClickListener(this)
                .build(context);

        buttonPanelView.setId(R.id.avo_video_vast_button_panel_view);

        addView(
                buttonPanelView,
                new FrameLayoutParams()
                        .setWidth(FrameLayout.LayoutParams.MATCH_PARENT)
                        .setHeight(FrameLayout.LayoutParams.MATCH_PARENT)
                        .setGravity(Gravity.BOTTOM)
                        .build()
        );

        // INVISIBLE rather than GONE keeps the panel laid out while it waits for the first surface
        // tap.
        buttonPanelView.setVisibility(INVISIBLE);
    }

    /**
     * Null or empty URLs do nothing. NEW_TASK is set because the view's context may not be an
     * Activity. A missing handler is only logged, so callers still go on to track the click and
     * notify the listener.
     */
    private void tryOpenUrl(@Nullable String url) {
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(url))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                VASTLog.e("Cannot open " + intent.toUri(0));
            }
        }
    }

    @Override
    public void clear() {
        // The base cleanup runs first, and the listener is dropped afterwards.
        super.clear();
        listener = null;
    }

    // CompanionView.Listener implementation
    @Override
    public void companionClicked(@NonNull String url) {
        // Each click handler follows the same order: open the URL, send its own tracking event,
        // then call the shared `onClick`.
        tryOpenUrl(url);

        eventTracker.companionClick();

        if (listener != null) {
            listener.onClick();
        }
    }

    // CompanionView.Listener implementation
    @Override
    public void failedToLoadCompanion() {
        // VAST error code 603: companion resource could not be loaded
        eventTracker.error(603);
    }

    // BaseVastPlayerView implementation
    @Nullable
    @Override
    protected Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        // Returns a fresh callbacks object on each call, so each one keeps its own remembered
        // paused flag.
        return new LifecycleCallbacks();
    }

    // IconView.Listener implementation
    @Override
    public void iconClicked(@NonNull String url) {
        // Same flow as a companion click, but it is tracked as an icon click.
        tryOpenUrl(url);

        eventTracker.iconClick();

        if (listener != null) {
            listener.onClick();
        }
    }

    // IconView.Listener implementation
    @Override
    public void iconShown() {
        // Called by the icon view when it becomes visible, which records the icon impression.
        eventTracker.iconImpression();
    }

    // BaseVastPlayerView implementation
    @SuppressWarnings("checkstyle:lineLength")
    @Override
    protected void onAdjustVideoSurfaceSize(int width, int height) {
        // Replaces the surface's layout params with the given pixel size while keeping it centred.
        // For example, a 1080-wide surface in a 1920-wide view leaves 420 pixels on each side.
        surfaceView.setLayoutParams(
                new RelativeLayoutParams()
                        .setHeight(height)
                        .setWidth(width)
                        .addRule(RelativeLayout.CENTER_IN_PARENT)
                        .build()
        );
    }

    // BaseVastPlayerView implementation
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    // View.OnClickListener implementation
    @Override
    public void onClick(@NonNull View v) {
        // Reached only after Prepared, because that is the only place this listener is attached to
        // the surface.
        buttonPanelView.show();
    }

    // ButtonPanelView.OnCloseClickListener implementation
    @Override
    public void onCloseClicked() {
        // A skip is reported only when the ad has not reached its end. Closing at position 5000 of
        // duration 30000 sends skip then close; at 30000 of 30000 only close is sent.
        final long position = vastPlayer.getCurrentPosition();
        final long duration = vastPlayer.getDuration();

        if (position < duration) {
            eventTracker.skip(position, duration);
        }

        eventTracker.close(position, duration);

        if (listener != null) {
            listener.onClosed();
        }
    }

    // BaseVastPlayerView implementation
    @Override
    protected void onDetachedFromWindow() {
        // Icon and companion resources are released after the base detach work.
        super.onDetachedFromWindow();

        if (companionView != null) {
            companionView.destroy();
        }

        if (iconView != null) {
            iconView.destroy();
        }
    }

    // ButtonPanelView.OnInfoClickListener implementation
    @Override
    public void onInfoClicked(@NonNull String url) {
        // The click is tracked with the player's current position and duration at the moment of
        // the tap.
        tryOpenUrl(url);

        eventTracker.click(vastPlayer.getCurrentPosition(), vastPlayer.getDuration());

        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onPauseClicked() {
        vastPlayer.pause();
    }

    // ButtonPanelView.OnPlayClickListener implementation
    @Override
    public void onPlayClicked() {
        vastPlayer.start();
    }

    // ButtonPanelView.OnReplayClickListener implementation
    @Override
    public void onReplayClicked() {
        vastPlayer.replay();
    }

    // BaseVastPlayerView implementation
    @Override
    public void onVideoProgressChanged(long position, long duration) {
        // After the base progress handling, the icon decides from the position whether it should
        // currently be visible.
        super.onVideoProgressChanged(position, duration);

        if (iconView != null) {
            iconView.adjustVisibility(position);
        }
    }

    // BaseVastPlayerView implementation
    @SuppressWarnings("checkstyle:lineLength")
    @Override
    public void proceed(@NonNull VastPlayerState.Completed state) {
        // The icon is hidden and the companion is shown on completion, and the companion
        // impression is tracked only when a companion exists.
        super.proceed(state);

        buttonPanelView.completed();

        if (iconView != null) {
            iconView.hide();
        }

        if (companionView != null) {
            companionView.show();
            eventTracker.companionImpression();
        }

        if (listener != null) {
            listener.onCompleted();
        }
    }

    // BaseVastPlayerView implementation
    @Override
    public void proceed(@NonNull VastPlayerState.Error state) {
        super.proceed(state);

        if (listener != null) {
            listener.onError();
        }
    }

    // BaseVastPlayerView implementation
    @Override
    public void proceed(@NonNull VastPlayerState.Loading state) {
        // Unlike the other states, this one does not call the base `proceed`. It detaches the tap
        // listener so taps during loading do not reveal the buttons.
        surfaceView.setOnClickListener(null);
        progressBar.setVisibility(VISIBLE);
        buttonPanelView.hide();

        if (iconView != null) {
            iconView.hide();
        }

        if (companionView != null) {
            companionView.hide();
        }
    }

    // BaseVastPlayerView implementation
    @Override
    public void proceed(@NonNull VastPlayerState.Paused state) {
        // Switches the button panel into its paused mode after the base handling.
        super.proceed(state);

        buttonPanelView.paused();
    }

    // BaseVastPlayerView implementation
    @Override
    public void proceed(@NonNull VastPlayerState.Playing state) {
        super.proceed(state);

        // Playing clears the spinner and any icon or companion still showing, for example after a
        // replay.
        progressBar.setVisibility(GONE);
        buttonPanelView.playing();

        if (iconView != null) {
            iconView.hide();
        }

        if (companionView != null) {
            companionView.hide();
        }

        if (listener != null) {
            listener.onStarted();
        }
    }

    // BaseVastPlayerView implementation
    @Override
    public void proceed(@NonNull VastPlayerState.Prepared state) {
        // Taps on the surface become active here, and the volume is set to full (1.0).
        super.proceed(state);

        surfaceView.setOnClickListener(this);
        vastPlayer.setVolume(1.0f);
    }

    public void setListener(@Nullable VideoAdPlayerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Pauses the player when the activity pauses, and on resume restarts it only if it was playing
     * before that pause.
     */
    private class LifecycleCallbacks extends ActivityLifecycleCallbacksAdapter {

        private boolean paused;

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // `isPaused()` must be read before `pause()`, because after that call it would always
            // report paused. If the user had already paused, `paused` becomes true and resume
            // leaves the player stopped.
            paused = vastPlayer.isPaused();
            vastPlayer.pause();
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (!paused) {
                vastPlayer.start();
            }
        }
    }

    /**
     * Adds the close-button flag, which defaults to false, to the base builder.
     */
    public static class Builder extends BaseVastPlayerView.Builder<Builder, VideoVastPlayerView> {

        private boolean closable;

        @Nullable
        @Override
        @SuppressWarnings("checkstyle:lineLength")
        protected VideoVastPlayerView create(@NonNull Context context, @NonNull VastModel vastModel, @NonNull VastPlayer vastPlayer, @NonNull EventTracker eventTracker) {
            VideoVastPlayerView videoVastPlayerView = new VideoVastPlayerView(context, vastModel, vastPlayer, eventTracker, closable);
            // Gives the created player view its fixed resource id before returning it.
            videoVastPlayerView.setId(R.id.avo_video_vast_player_view);
            return videoVastPlayerView;
        }

        @NonNull
        @Override
        protected Builder self() {
            return this;
        }

        @NonNull
        Builder setClosable(boolean closable) {
            this.closable = closable;
            return this;
        }
    }
}
