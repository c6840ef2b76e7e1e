/*
 * Drives a VideoPlayer through a playback lifecycle, tracking it as a VastPlayerState and
 * reporting each change to a StateListener. Playback needs both a URI from setUri and a Surface
 * delivered by a SurfaceView or TextureView callback. When the second of these arrives,
 * startIfReady either runs a start() that was requested earlier and remembered in pendingStart, or
 * prepares the player. The VideoPlayer is created lazily and reports preparation, completion,
 * errors and size changes back through the VideoPlayerListener methods. A TinyScheduler polls
 * position and duration for the progress listener while playing, and PlayerStateChecker decides
 * which calls each state permits.
 */
package com.belbelix.sdk.vast.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.belbelix.sdk.vast.player.VastPlayerState.Completed;
import com.belbelix.sdk.vast.player.VastPlayerState.End;
import com.belbelix.sdk.vast.player.VastPlayerState.Error;
import com.belbelix.sdk.vast.player.VastPlayerState.Idle;
import com.belbelix.sdk.vast.player.VastPlayerState.Loading;
import com.belbelix.sdk.vast.player.VastPlayerState.Paused;
import com.belbelix.sdk.vast.player.VastPlayerState.Playing;
import com.belbelix.sdk.vast.player.VastPlayerState.Prepared;
import com.belbelix.sdk.vast.util.VASTLog;

public class VastPlayer implements VideoPlayer.VideoPlayerListener {

    public interface StateListener {

        void proceed(@NonNull Playing playing);

        void proceed(@NonNull Prepared prepared);

        void proceed(@NonNull Completed completed);

        void proceed(@NonNull Error error);

        void proceed(@NonNull Paused paused);

        void proceed(@NonNull Loading loading);
    }

    public interface ProgressListener {

        void onVideoProgressChanged(long currentTimeInMillis, long totalTimeInMillis);
    }

    public interface VideoSizeListener {

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Serves both kinds of view: a new surface is handed to the player and then triggers
     * startIfReady, while a destroyed one is cleared with setSurface(null).
     */
    private class SurfaceCallbacks implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            setSurface(new Surface(surface));
            startIfReady();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            setSurface(null);
            // setSurface(null) has already released the Surface wrapping this texture; returning
            // true lets the TextureView release the texture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            //no op
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            //no op
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            setSurface(holder.getSurface());
            startIfReady();
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            //no op
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            setSurface(null);
        }
    }

    @NonNull
    private final SurfaceCallbacks surfaceCallbacks = new SurfaceCallbacks();
    @NonNull
    private final TinyScheduler scheduler;
    @NonNull
    private final PlayerFactory playerFactory;
    @NonNull
    private final PlayerStateChecker stateChecker;
    @Nullable
    private StateListener stateListener;
    @Nullable
    private VideoSizeListener sizeListener;
    @NonNull
    private VastPlayerState state = new Idle();

    //Start has been called but video isn't ready
    private boolean pendingStart;

    @Nullable
    @VisibleForTesting
    Surface surface;
    @Nullable
    @VisibleForTesting
    Uri uri;
    @Nullable
    @VisibleForTesting
    VideoPlayer player;

    /**
     * The state is stored even when no listener is set. accept then calls the listener overload
     * for that state; Idle and End call nothing.
     */
    private void setState(@NonNull VastPlayerState state) {
        this.state = state;
        if (stateListener == null) {
            return;
        }
        this.state.accept(stateListener);
    }

    public VastPlayer(@NonNull PlayerFactory playerFactory,
                      @NonNull TinyScheduler scheduler,
                      @NonNull PlayerStateChecker stateChecker) {
        this.playerFactory = playerFactory;
        this.scheduler = scheduler;
        this.stateChecker = stateChecker;
    }

    /**
     * Translates the VideoPlayer's own error codes into the codes carried by Error states; any
     * code not listed becomes 900.
     */
    private int mapErrorCode(int implErrorCode) {
        switch (implErrorCode) {
            case 2: {
                return 402;
            }
            case 1: {
                return 405;
            }
            case 0: {
                return 401;
            }
            default: {
                return 900;
            }
        }
    }

    /**
     * Ignored once the state is End, so a surface callback arriving after release neither touches
     * nor recreates a player. Otherwise getPlayer() creates the player here if none exists yet.
     */
    private void setSurface(@Nullable Surface surface) {
        if (state instanceof End) {
            return;
        }
        // The identity check keeps a repeated callback carrying the same Surface from releasing
        // the one still in use.
        if (this.surface != null && this.surface != surface) {
            this.surface.release();
        }
        this.surface = surface;
        getPlayer().setSurface(surface);
    }

    @NonNull
    public static VastPlayer buildDefault(@NonNull Context context) {
        return new VastPlayer(new PlayerFactory(context),
                new TinyScheduler(new Handler(Looper.getMainLooper())),
                new PlayerStateChecker());
    }

    /**
     * A pending start is cleared before start() runs; start() sets it again if the URI or surface
     * is still missing. Without a pending start, the player is prepared instead.
     */
    private void startIfReady() {
        if (pendingStart) {
            pendingStart = false;
            start();
        } else {
            prepare();
        }
    }

    /**
     * Needs a permitted state, a URI and a surface, and returns quietly otherwise. The state
     * becomes Prepared only later, when the player calls onVideoPrepared.
     */
    @VisibleForTesting
    void prepare() {
        if (!stateChecker.canPrepare(state)) {
            //Wrong state for preparing the player
            return;
        }
        if (uri == null) {
            //Player has no media to use so preparation is pointless
            return;
        }
        if (surface == null) {
            //Nothing to be shown
            return;
        }
        VideoPlayer player = getPlayer();
        player.reset();
        player.setUri(uri);
        player.prepare();
    }

    /**
     * Creates the player on first use and registers this object as its listener, so the player's
     * callbacks drive the state. After release nulls the player, the next call creates a fresh
     * one.
     */
    @NonNull
    @VisibleForTesting
    VideoPlayer getPlayer() {
        if (player == null) {
            player = playerFactory.create();
            player.setListener(this);
        }
        return player;
    }

    //Video State related methods

    @IntRange(from = 0)
    public long getCurrentPosition() {
        // Returns 0 without querying the player when the checker refuses the current state;
        // getDuration likewise returns -1, so a progress listener can receive (0, -1).
        return stateChecker.canGetPosition(state) ? getPlayer().getCurrentPosition() : 0;
    }

    @IntRange(from = -1)
    public long getDuration() {
        return stateChecker.canGetDuration(state) ? getPlayer().getDuration() : -1;
    }

    @FloatRange(from = 0.0, to = 1.0)
    public float getVolume() {
        // Not gated by the state checker, so it creates a player if none exists.
        return getPlayer().getVolume();
    }

    public boolean isPaused() {
        return PlayerStateChecker.isPaused(state);
    }

    /**
     * Ticking stops before the Error state is published; for example, an implementation code of 1
     * is reported as Error(405), and an unlisted code such as 7 as Error(900).
     */
    @Override
    public void onError(@NonNull VideoPlayerException error) {
        scheduler.stop();
        final int code = mapErrorCode(error.getErrorCode());
        setState(new Error(code));
    }

    @Override
    public void onPlaybackCompleted() {
        // Progress ticks stop here, so the listener gets no further updates after completion.
        scheduler.stop();
        setState(new Completed());
    }

    @Override
    public void onVideoPrepared() {
        setState(new Prepared());
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        // Size changes arriving while no listener is set are dropped and never replayed.
        if (sizeListener == null) {
            return;
        }
        sizeListener.onVideoSizeChanged(videoWidth, videoHeight);
    }

    //Video controls

    /**
     * It should be safe to call pause even if the player is not even playing
     */
    @UiThread
    public void pause() {
        // Ticking stops before the player pauses. The Paused state set here is what makes a later
        // start() report Playing with resuming true.
        if (!stateChecker.canPause(state)) {
            //Player isn't playing so pause is pointless
            return;
        }
        scheduler.stop();
        getPlayer().pause();
        setState(new Paused());
    }

    /**
     * It should be safe to call release on a player that has been already released
     */
    @UiThread
    public void release() {
        // The player and surface are released and nulled, so a second call skips them. Destroying
        // the scheduler also drops the progress listener.
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        scheduler.destroy();
        // Listeners are cleared before End is set, so no listener hears of it. End also makes
        // setSurface ignore later surface callbacks.
        stateListener = null;
        sizeListener = null;
        setState(new End());
    }

    @UiThread
    public void replay() {
        // Seeks to the beginning only if the checker allows seeking, then behaves as start() does,
        // including deferring when no URI or surface is set yet.
        seekTo(0);
        start();
    }

    @UiThread
    public void seekTo(@IntRange(from = 0) long timeInMilliseconds) {
        if (stateChecker.canSeek(state)) {
            getPlayer().seekTo(timeInMilliseconds);
        }
    }

    @UiThread
    public void setProgressChangeListener(@Nullable final ProgressListener listener) {
        // Replaces any earlier progress listener. Each tick reads position and duration through
        // the state-aware getters; a null listener leaves the ticks running with nothing reported.
        scheduler.setListener(new TinyScheduler.Listener() {
            @Override
            public void onTick() {
                if (listener != null) {
                    listener.onVideoProgressChanged(getCurrentPosition(), getDuration());
                }
            }
        });
    }

    @UiThread
    public void setStateChangeListener(@Nullable StateListener listener) {
        stateListener = listener;
    }

    //Init and view-related methods

    @UiThread
    public void setSurfaceView(@NonNull SurfaceView view) {
        // No surface is taken here; it arrives later through surfaceCreated, which then calls
        // startIfReady.
        view.getHolder().addCallback(surfaceCallbacks);
    }

    @UiThread
    public void setTextureView(@NonNull TextureView view) {
        // The texture arrives later through onSurfaceTextureAvailable, which wraps it in a Surface
        // and calls startIfReady.
        view.setSurfaceTextureListener(surfaceCallbacks);
    }

    /**
     * Sets the video URI; playback is prepared or started once a surface is available.
     */
    @UiThread
    public void setUri(@Nullable Uri uri) {
        // A null URI sets Error(401) and keeps any previous URI. Otherwise the state becomes
        // Loading before preparation may begin.
        if (uri == null) {
            VASTLog.e("VAST video URI is null");
            setState(new Error(401));
            return;
        }
        this.uri = uri;
        setState(new Loading());
        startIfReady();
    }

    @UiThread
    public void setVideoSizeChangeListener(@Nullable VideoSizeListener listener) {
        sizeListener = listener;
    }

    @UiThread
    public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        // A volume change requested in a state the checker refuses is dropped, not stored for
        // later.
        if (stateChecker.canSetVolume(state)) {
            getPlayer().setVolume(volume);
        }
    }

    /**
     * It should be safe to call start on a video that is already playing
     */
    @UiThread
    public void start() {
        if (!stateChecker.canStart(state)) {
            //Wrong state for starting the player
            return;
        }
        // Passing the state check without both inputs only records the request; startIfReady runs
        // it once the later of URI and surface arrives.
        if (uri == null || surface == null) {
            pendingStart = true;
            return;
        }
        scheduler.start();
        getPlayer().start();
        // isPaused() is evaluated before setState replaces the state, so resuming is true only
        // when starting from Paused.
        setState(new Playing(isPaused()));
    }
}
