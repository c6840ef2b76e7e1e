package com.dramemex.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.utils.Callable;

import java.io.IOException;

/**
 * Plays one audio url at a time over android.media.MediaPlayer. The source is prepared
 * asynchronously and starts as soon as it is ready; the listener hears each play, pause and stop.
 */
public class SimpleMediaPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface OnPlayerListener {
        void onPause(@NonNull SimpleMediaPlayer player);

        void onPlay(@NonNull SimpleMediaPlayer player);

        void onStop(@NonNull SimpleMediaPlayer player);
    }

    private OnPlayerListener listener;
    private final MediaPlayer player;
    private boolean ready;

    public SimpleMediaPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public int getDuration() {
        return ready ? player.getDuration() : 0;
    }

    public int getPosition() {
        return ready ? player.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return ready && player.isPlaying();
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    /**
     * A playback error ends the playback as a stop does; true tells MediaPlayer it was handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ready = true;
        start();
    }

    /**
     * Replaces the current source; playback starts once it is prepared.
     */
    public void openSource(@NonNull String url) throws IOException {
        ready = false;
        player.reset();
        player.setDataSource(url);
        player.prepareAsync();
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }

        player.pause();

        if (listener != null) {
            listener.onPause(this);
        }
    }

    /**
     * A url that cannot be opened leaves the player stopped.
     */
    public void play(@NonNull String url) {
        if (!Callable.call(new PlayUrlCallable(this, url))) {
            stop();
        }
    }

    public void release() {
        ready = false;
        player.release();
    }

    public void seekTo(long position) {
        if (ready) {
            player.seekTo((int) position);
        }
    }

    public void setListener(@Nullable OnPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts or resumes a prepared source; does nothing before the source is ready.
     */
    public void start() {
        if (!ready) {
            return;
        }

        player.start();

        if (listener != null) {
            listener.onPlay(this);
        }
    }

    public void stop() {
        ready = false;
        player.reset();

        if (listener != null) {
            listener.onStop(this);
        }
    }
}
