/*
 * Hosts a VAST video inside a native ad. It picks a video surface by API level and hands it to the
 * VastPlayer, then stacks that surface and a button panel in a container centered in this view,
 * with a progress spinner drawn over them. Player state changes arrive through the proceed
 * overloads, which toggle the spinner, the panel and tap handling and forward start, completion
 * and error to the optional listener. Fullscreen works by storing the model in the FullscreenState
 * singleton and launching FullscreenActivity, where this same class runs again; isFullscreen tells
 * the two apart by their hosting activity. The lifecycle callbacks given to the base class pause
 * the player and carry position and volume back from the fullscreen instance to the inline one.
 */
package com.belbelix.sdk.nativead.vast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belbelix.sdk.nativead.R;
import com.belbelix.sdk.nativead.listeners.NativeAdVastPlayerViewListener;
import com.belbelix.sdk.utils.ContextUtils;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VastPlayer;
import com.belbelix.sdk.vast.player.VastPlayerState;
import com.belbelix.sdk.vast.player.tracking.EventTracker;
import com.belbelix.sdk.vast.player.ui.ActivityLifecycleCallbacksAdapter;
import com.belbelix.sdk.vast.player.ui.BaseVastPlayerView;
import com.belbelix.sdk.vast.player.ui.FrameLayoutParams;
import com.belbelix.sdk.vast.player.ui.RelativeLayoutParams;

@SuppressLint("ViewConstructor")
public class NativeVastPlayerView extends BaseVastPlayerView<NativeAdVastPlayerViewListener>
        implements View.OnClickListener, ButtonPanelView.OnFullscreenClickListener, ButtonPanelView.OnReplayClickListener,
        ButtonPanelView.OnSoundClickListener, FullscreenCallback {

    /**
     * SurfaceView on API 24 (N) and above, TextureView below; in inline mode its current size is
     * what getBaseWidth and getBaseHeight report.
     */
    @NonNull
    private final View videoSurface;

    /**
     * Holds both the surface and the button panel, so resizing this one view in
     * onAdjustVideoSurfaceSize resizes both, since each matches its parent.
     */
    @NonNull
    private final FrameLayout container;

    @NonNull
    private final ProgressBar progressBar;

    @NonNull
    private final ButtonPanelView buttonPanelView;

    /**
     * Position and volume applied once, when the player reports Prepared; the builder's default is
     * position 0 at volume 0f, so playback starts at the beginning and muted.
     */
    @NonNull
    private final PlaybackState playbackState;

    /**
     * Optional; every forward to it checks for null first, so events are simply dropped while it
     * is unset.
     */
    @Nullable
    private NativeAdVastPlayerViewListener listener;

    protected NativeVastPlayerView(@NonNull Context context,
                                   @NonNull VastModel vastModel,
                                   @NonNull VastPlayer vastPlayer,
                                   @NonNull EventTracker eventTracker,
                                   @NonNull PlaybackState playbackState) {
        super(context, vastModel, vastPlayer, eventTracker);
        this.playbackState = playbackState;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoSurface = new SurfaceView(context);
        } else {
            videoSurface = new TextureView(context);
        }

        videoSurface.setId(R.id.avo_nativead_vast_surface_view);

        // Dispatches on the runtime type chosen above so the player gets the matching setter for
        // its surface kind.
        if (videoSurface instanceof SurfaceView) {
            vastPlayer.setSurfaceView((SurfaceView) videoSurface);
        } else {
            vastPlayer.setTextureView((TextureView) videoSurface);
        }

        container = new FrameLayout(context);
        addView(container, new RelativeLayoutParams()
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .addRule(RelativeLayout.CENTER_IN_PARENT)
                .build());

        container.addView(videoSurface, new FrameLayoutParams()
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER)
                .build());

        progressBar = new ProgressBar(context);
        progressBar.setId(R.id.avo_nativead_vast_progress_view);

        // Added to this view rather than to the container, so the spinner stays centered whatever
        // size the container is later given.
        addView(progressBar, new RelativeLayoutParams()
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .addRule(RelativeLayout.CENTER_IN_PARENT)
                .build());

        buttonPanelView = new ButtonPanelView.Builder()
                .setFullscreenClickListener(this)
                .setReplayClickListener(this)
                .setSoundClickListener(this)
                .build(context);

        buttonPanelView.setId(R.id.avo_nativead_vast_button_panel_view);

        container.addView(buttonPanelView, new FrameLayoutParams()
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .build());

        // Hidden until the player reports Playing, or until a tap on the surface calls
        // onClick(View).
        buttonPanelView.setVisibility(View.INVISIBLE);
    }

    /**
     * The same view class is shown inline and inside FullscreenActivity, so the hosting activity
     * found through the context decides the mode.
     */
    private boolean isFullscreen() {
        return ContextUtils.getActivity(getContext()) instanceof FullscreenActivity;
    }

    /**
     * Only an exact volume of 1f counts as on; a volume of 0.5f would be reported as off.
     */
    private boolean isSoundOn() {
        return vastPlayer.getVolume() == 1f;
    }

    @Override
    protected int getBaseHeight() {
        // Inline, the surface's own height is used, which is 0 until the surface has been laid
        // out.
        return isFullscreen() ? super.getBaseHeight() : videoSurface.getHeight();
    }

    @Override
    protected int getBaseWidth() {
        return isFullscreen() ? super.getBaseWidth() : videoSurface.getWidth();
    }

    @Nullable
    @Override
    protected Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return new LifecycleCallbacks();
    }

    @Override
    protected void onAdjustVideoSurfaceSize(int videoWidth, int videoHeight) {
        // The video size computed by the base class becomes the container size, re-centered, and
        // the surface and panel inside follow it.
        container.setLayoutParams(new RelativeLayoutParams()
                .setWidth(videoWidth)
                .setHeight(videoHeight)
                .addRule(RelativeLayout.CENTER_IN_PARENT)
                .build());
    }

    @Override
    public void onClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Taps on the surface only reach here between Prepared, which installs this listener, and the
     * next Loading, which removes it.
     */
    @Override
    public void onClick(View v) {
        buttonPanelView.show();
    }

    @Override
    public void onCompleted() {
        // The listener also gets onCompleted from proceed(Completed), so completion can reach it
        // along either path.
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onFullscreenOffClicked() {
        // Only acts inside the fullscreen activity; finishing it returns to the inline view, whose
        // onActivityResumed then restores the saved position and volume.
        if (!isFullscreen()) {
            return;
        }

        final Activity activity = ContextUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }

        activity.finish();
    }

    @Override
    public void onFullscreenOnClicked() {
        final VastModel vastModel = getVastModel();

        // Without a model there is nothing for the fullscreen activity to rebuild from, so the tap
        // is ignored.
        if (vastModel == null) {
            return;
        }

        final Activity activity = ContextUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }

        // The model is handed over through the singleton so the fullscreen activity can find it
        // once it starts.
        FullscreenState.getInstance().setIn(new FullscreenState.In.Builder()
                .build(vastModel));

        // The current position and volume are passed along so fullscreen playback continues where
        // inline playback stood, and this view is passed as the fullscreen callback.
        FullscreenActivity.start(activity, vastPlayer.getCurrentPosition(), vastPlayer.getVolume(), this);
    }

    @Override
    public void onReplayClicked() {
        vastPlayer.replay();
    }

    @Override
    public void onSoundOffClicked() {
        vastPlayer.setVolume(0f);
        // The sound button is redrawn from the volume the player actually reports after the
        // change, not from which button was pressed.
        buttonPanelView.adjustSoundButton(isSoundOn());
    }

    @Override
    public void onSoundOnClicked() {
        vastPlayer.setVolume(1f);
        buttonPanelView.adjustSoundButton(isSoundOn());
    }

    @Override
    public void onStarted() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void proceed(@NonNull VastPlayerState.Completed state) {
        super.proceed(state);

        // The base class handles completion first, then the panel switches to its completed layout
        // with the current sound setting.
        buttonPanelView.completed(isSoundOn());

        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public void proceed(@NonNull VastPlayerState.Error state) {
        super.proceed(state);

        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void proceed(@NonNull VastPlayerState.Loading state) {
        // While loading, the spinner is shown, the panel is hidden and surface taps are disabled,
        // so the panel cannot be brought up during buffering.
        progressBar.setVisibility(View.VISIBLE);
        buttonPanelView.hide();
        videoSurface.setOnClickListener(null);
    }

    @Override
    public void proceed(@NonNull VastPlayerState.Playing state) {
        super.proceed(state);

        progressBar.setVisibility(View.GONE);
        // The panel learns whether it is in fullscreen so it can show the matching fullscreen
        // button.
        buttonPanelView.playing(isSoundOn(), isFullscreen());

        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void proceed(@NonNull VastPlayerState.Prepared state) {
        // Saved position and volume are applied before the base class handles Prepared, so they
        // are already in place when it acts on that state.
        vastPlayer.seekTo(playbackState.position);
        vastPlayer.setVolume(playbackState.volume);
        videoSurface.setOnClickListener(this);
        super.proceed(state);
    }

    public void setListener(@Nullable NativeAdVastPlayerViewListener listener) {
        this.listener = listener;
    }

    public static class Builder extends BaseVastPlayerView.Builder<NativeVastPlayerView.Builder, NativeVastPlayerView> {

        /**
         * Shared default for builders that never set a state: position 0 and volume 0f.
         */
        @NonNull
        private static final PlaybackState DEFAULT_PLAYBACK_STATE = new PlaybackState(0, 0f);

        @Nullable
        private PlaybackState playbackState;

        @NonNull
        @Override
        protected NativeVastPlayerView.Builder self() {
            return this;
        }

        @Nullable
        @Override
        protected NativeVastPlayerView create(@NonNull Context context,
                                              @NonNull VastModel vastModel,
                                              @NonNull VastPlayer vastPlayer,
                                              @NonNull EventTracker eventTracker) {
            // A null or unset playback state falls back to the default, so the view always has
            // one.
            final NativeVastPlayerView view = new NativeVastPlayerView(context, vastModel, vastPlayer, eventTracker,
                    playbackState == null ? DEFAULT_PLAYBACK_STATE : playbackState);
            view.setId(R.id.avo_nativead_vast_player_view);
            view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }

        @NonNull
        public NativeVastPlayerView.Builder setPlaybackState(@Nullable final PlaybackState playbackState) {
            this.playbackState = playbackState;
            return self();
        }
    }

    private class LifecycleCallbacks extends ActivityLifecycleCallbacksAdapter {

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // Pauses on every paused callback it receives, without checking which activity it came
            // from.
            vastPlayer.pause();
            if (isFullscreen()) {
                // In fullscreen, position and volume are saved to FullscreenState.Out before
                // leaving, for the inline view to pick up when it resumes.
                FullscreenState.getInstance().setOut(new FullscreenState.Out.Builder()
                        .build(vastPlayer));
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (!isFullscreen()) {
                final FullscreenState.Out state = FullscreenState.getInstance().getOut();
                if (state != null) {
                    vastPlayer.seekTo(state.position);
                    vastPlayer.setVolume(state.volume);
                    // The saved state is cleared after use so a later resume does not seek back to
                    // it again.
                    FullscreenState.getInstance().setOut(null);
                }
            }

            // Playback restarts on each resume, in both inline and fullscreen mode.
            vastPlayer.start();
        }
    }
}
