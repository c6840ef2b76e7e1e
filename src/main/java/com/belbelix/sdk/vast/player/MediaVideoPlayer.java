package com.belbelix.sdk.vast.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

import java.io.IOException;

/**
 * {@link VideoPlayer} on Android's MediaPlayer. Its error codes: 0 media not found or unreadable,
 * 1 media that can't be played, 2 timeout.
 */
class MediaVideoPlayer implements VideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    @NonNull
    private final Context context;
    @NonNull
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    @Nullable
    private VideoPlayerListener listener;
    private float volume = 1.0f;

    MediaVideoPlayer(@NonNull Context context) {
        this.context = context.getApplicationContext();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    private void error(final int code) {
        if (listener != null) {
            listener.onError(new VideoPlayerException(new ErrorCodeProvider() {
                @Override
                public int getErrorCode() {
                    return code;
                }
            }));
        }
    }

    @Override
    public void setSurface(@Nullable Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public void setUri(@NonNull Uri uri) {
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            error(0);
        }
    }

    @Override
    public void prepare() {
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            error(1);
        }
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void seekTo(long millis) {
        mediaPlayer.seekTo((int) millis);
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void setListener(@Nullable VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onVideoPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        error(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? 2 : extra == MediaPlayer.MEDIA_ERROR_IO ? 0 : 1);
        // handled: no completion follows the error
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }
}
