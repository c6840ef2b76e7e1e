/*
 * Adapts an ExoPlayer SimpleExoPlayer to the ijkplayer IMediaPlayer contract, so callers can drive
 * it like the other ijk players. Callers first set a data source, which builds the MediaSource up
 * front. prepareAsync then creates the player, attaches the listener and any stored surface, and
 * prepares it paused. The anonymous listener turns ExoPlayer state changes into ijk prepared,
 * buffering, completion, error and size callbacks, and uses the preparing and buffering flags so
 * each start and end event fires once. The started flag, set by start, pause, stop, reset and
 * errors, drives both the optional wake lock and the surface holder's keep-screen-on setting.
 */
package com.dramemex.ijkplayer.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.dramemex.exoplayer.ExoMediaSourceFactory;
import com.dramemex.exoplayer.ExoPlayerListener;
import com.dramemex.media.MediaHeaders;

import java.io.FileDescriptor;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkExoMediaPlayer extends AbstractMediaPlayer {

    /**
     * The screen is kept on only while both this flag and started are true; see refreshScreenOn.
     */
    private boolean screenOnWhilePlaying;
    private boolean started;

    /**
     * Set by prepareAsync and cleared the first time the player reaches STATE_READY, so
     * notifyOnPrepared fires once per prepare.
     */
    private boolean preparing;
    /**
     * True between a BUFFERING_START info and the matching BUFFERING_END, which is sent when the
     * player next reaches READY or ENDED.
     */
    private boolean buffering;

    @NonNull
    private final Context context;

    private final Handler handler = new Handler();
    /**
     * Registered in prepareAsync as both the player listener and the video listener, so it
     * receives state, error and video size events.
     */
    private final ExoPlayerListener playerListener = new ExoPlayerListener() {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // If no error listener handles the error (notifyOnError returns false), the error is
            // reported as completion, so callers still see playback end.
            if (!notifyOnError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_UNKNOWN)) {
                notifyOnCompletion();
            }

            setStarted(false);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // These end checks run before the switch, so a READY that follows buffering first
            // closes the buffering span and then reports prepared.
            if (buffering && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
                notifyOnInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_END, player.getBufferedPercentage());
                buffering = false;
            }

            if (preparing && playbackState == Player.STATE_READY) {
                notifyOnPrepared();
                preparing = false;
            }

            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    notifyOnInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_START, player.getBufferedPercentage());
                    buffering = true;
                    break;
                case 0:
                    setStarted(false);
                    notifyOnCompletion();
                    break;
                // READY needs nothing beyond the flag handling above; whether media actually plays
                // follows playWhenReady.
                case Player.STATE_READY:
                    break;
                case Player.STATE_ENDED:
                    setStarted(false);
                    notifyOnCompletion();
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            videoHeight = height;
            videoWidth = width;

            // The sample aspect ratio is always reported as 1:1, matching getVideoSarNum and
            // getVideoSarDen; pixelWidthHeightRatio is not forwarded.
            notifyOnVideoSizeChanged(width, height, 1, 1);

            // Rotation the renderer did not apply is passed on as an info event, with the degrees
            // as the extra; zero or less sends nothing.
            if (unappliedRotationDegrees > 0) {
                notifyOnInfo(IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED, unappliedRotationDegrees);
            }
        }
    };

    private String dataSource;

    /**
     * Built by setDataSource and consumed by prepareAsync. reset does not clear it, so a later
     * prepare reuses the same source.
     */
    private MediaSource mediaSource;

    private SimpleExoPlayer player;
    private EventLogger eventLogger;
    /**
     * Kept so that a surface set before prepareAsync can be attached once the player exists.
     */
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private int videoWidth;
    private int videoHeight;

    /**
     * Created by setWakeMode; while it is null, no wake lock is managed.
     */
    private PowerManager.WakeLock wakeLock;

    public IjkExoMediaPlayer(@NonNull Context context) {
        // The application context is stored so the player does not keep an Activity alive beyond
        // its life.
        this.context = context.getApplicationContext();
    }

    private void refreshScreenOn() {
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && started);
        }
    }

    @SuppressLint("WakelockTimeout")
    private void applyWakeLock(@NonNull PowerManager.WakeLock wakeLock, boolean started) {
        if (started && !wakeLock.isHeld()) {
            wakeLock.acquire();
        } else if (!started && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * The wake lock is updated first. refreshScreenOn reads the new flag, so it must run after the
     * assignment.
     */
    private void setStarted(boolean started) {
        if (wakeLock != null) {
            applyWakeLock(wakeLock, started);
        }

        this.started = started;
        refreshScreenOn();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Before prepare this returns 0, and any negative position from the player is clamped to
        // 0.
        long position = player != null ? player.getCurrentPosition() : 0L;
        return Math.max(0L, position);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public long getDuration() {
        if (player == null) return 0L;
        // Live or dynamic windows and unseekable ones report 0, so callers treat them as having no
        // known duration.
        if (player.isCurrentWindowDynamic() || !player.isCurrentWindowSeekable()) return 0L;

        long duration = player.getDuration();
        // ExoPlayer returns a negative unset value while the duration is unknown; this clamps it
        // to 0.
        return Math.max(0L, duration);
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @NonNull
    protected MediaSource getMediaSource(@NonNull Uri uri, Map<String, String> headers) {
        // A User-Agent taken from the request headers wins; otherwise the library default is built
        // from the app context with the ExoMediaPlayer name.
        String userAgent = MediaHeaders.getUserAgent(headers);
        if (userAgent == null) {
            userAgent = Util.getUserAgent(context, "ExoMediaPlayer");
        }

        return ExoMediaSourceFactory.get(context, uri, userAgent, headers)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    @Override
    public IjkTrackInfo[] getTrackInfo() {
        return null;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public boolean isLooping() {
        // Any repeat mode other than OFF counts as looping. Before prepare no player exists, so
        // this returns false and setLooping has no effect.
        return player != null && player.getRepeatMode() != Player.REPEAT_MODE_OFF;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        if (player == null) return false;

        // Playing means READY or BUFFERING with playWhenReady set; a paused ready player, or an
        // idle or ended one, is not playing.
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                return player.getPlayWhenReady();
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
            default:
                return false;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // started is cleared first, so the wake lock and keep-screen-on drop even when no player
        // exists.
        setStarted(false);

        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Only one prepare is allowed per player; reset, release or stop must run before
        // preparing again.
        if (player != null) throw new IllegalStateException("can't prepare a prepared player");

        // Adaptive selection lets the track selector switch between quality variants, using the
        // bandwidth meter shared with the media source factory.
        ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);

        eventLogger = new EventLogger(trackSelector);

        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector)
                .setBandwidthMeter(ExoMediaSourceFactory.BANDWIDTH_METER).build();
        player.addAnalyticsListener(eventLogger);
        player.addListener(playerListener);
        player.addVideoListener(playerListener);

        // A surface set before prepare is applied here; later calls to setSurface apply it
        // directly.
        if (surface != null) {
            player.setVideoSurface(surface);
        }

        // preparing must be true before prepare, so that the first READY state triggers
        // notifyOnPrepared.
        preparing = true;
        player.prepare(mediaSource);
        // After preparing, the player waits paused; playback begins only when start sets
        // playWhenReady.
        player.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        // Release and reset share one path: the ExoPlayer is released and state is cleared, while
        // the stored mediaSource is kept.
        reset();
    }

    /**
     * Subclasses can override this to change how the player is torn down; listeners are removed
     * after the release call.
     */
    protected void release(@NonNull SimpleExoPlayer player) {
        player.release();

        player.removeAnalyticsListener(eventLogger);
        player.removeListener(playerListener);
        player.removeVideoListener(playerListener);
    }

    @Override
    public void reset() {
        if (player != null) {
            release(player);
        }

        setStarted(false);

        // Clearing player is what lets prepareAsync run again. The surface is dropped too, so for
        // video to show, a new surface must be set before the next prepare.
        dataSource = null;
        player = null;
        surface = null;
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void seekTo(long position) throws IllegalStateException {
        if (player != null) {
            // The position is in milliseconds, as in ExoPlayer; calls made before prepare are
            // ignored.
            player.seekTo(position);
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // The source is built here and reused by prepareAsync. The context argument is not used;
        // the stored application context is used instead.
        dataSource = uri.toString();
        mediaSource = getMediaSource(uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        throw new UnsupportedOperationException("no support");
    }

    @Override
    public void setDataSource(String path) {
        // The path is parsed as a URI; a bare file path gives a URI with no scheme.
        setDataSource(context, Uri.parse(path), null);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // A null holder clears the surface as well as the holder.
        setSurface(surfaceHolder != null ? surfaceHolder.getSurface() : null);
        refreshScreenOn();
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setLooping(boolean looping) {
        if (player != null) {
            // REPEAT_MODE_ALL repeats the whole playlist, which here holds only the single
            // prepared source.
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Unchanged values return early to skip a needless keep-screen-on update.
        if (this.screenOnWhilePlaying == screenOn) return;

        this.screenOnWhilePlaying = screenOn;
        refreshScreenOn();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            // ExoPlayer takes a single volume, so only leftVolume is applied and rightVolume is
            // ignored.
            player.setVolume(leftVolume);
        }
    }

    @Override
    @SuppressLint("WakelockTimeout")
    public void setWakeMode(Context context, int mode) {
        // The held state is captured so that the replacement lock is held again if the old one
        // was.
        boolean held = wakeLock != null && wakeLock.isHeld();

        if (held) {
            wakeLock.release();
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is added to the caller's mode, and the lock is tagged with this class
        // name.
        wakeLock = powerManager.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, IjkExoMediaPlayer.class.getName());
        // The lock is not reference counted, so one release undoes any number of acquires, and the
        // isHeld checks in applyWakeLock stay accurate.
        wakeLock.setReferenceCounted(false);

        if (held) {
            wakeLock.acquire();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        // started is set even before prepare, so the wake lock and screen-on take effect at once;
        // if a player exists, it plays once ready.
        setStarted(true);
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        setStarted(false);
        if (player != null) {
            // Unlike reset, stop keeps dataSource, surface and video size and drops only the
            // player, so prepareAsync can run again.
            player.release();
            player = null;
        }
    }
}
