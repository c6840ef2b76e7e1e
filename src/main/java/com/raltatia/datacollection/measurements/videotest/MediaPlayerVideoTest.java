/*
 * Drives an Android MediaPlayer through one video test and reports its lifecycle to the VideoTest
 * base class. playResource checks the URL, registers this object as every player listener and
 * starts asynchronous preparation. The player then calls back into onPrepared, onInfo,
 * onBufferingUpdate, onSeekComplete, onError and onVideoSizeChanged, which forward to base-class
 * hooks. The stop, abort, error and empty-URL paths all end in onCompletion, which tears the
 * player down and installs a fresh one so the instance can be reused.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.Serializable;

/**
 * MediaPlayer-specific implementation of the VideoTest class. Contains a wrapped MediaPlayer
 * object, which needs to be set in the constructor.
 */
public class MediaPlayerVideoTest extends VideoTest implements MediaPlayerCallbacks, Serializable {

  @NonNull
  private SerializableMediaPlayer mediaPlayer;
  @Nullable
  private SurfaceHolder surfaceHolder;
  /**
   * Set to 1 when a surface is attached and to 0 otherwise in playResource; reset to 1 on
   * completion.
   */
  private float volume = 1.0f;
  /**
   * Set by the first onPrepared call and cleared in onCompletion, so each fresh player starts
   * playback once.
   */
  private boolean prepared = false;

  public MediaPlayerVideoTest(@NonNull SerializableMediaPlayer mediaPlayer) {
    this.mediaPlayer = mediaPlayer;
  }

  @Override
  public final void stopPlayback() {

    if (surfaceHolder != null) {
      surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }
    // Reports the failure first; onCompletion then resets, releases and replaces the player.
    onPlaybackError();
    onCompletion(mediaPlayer);
  }

  @Override
  public final void abortPlayback() {
    if (surfaceHolder != null) {
      surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }
    // Same teardown as stopPlayback, but reported as an abort rather than an error.
    onPlaybackAborted();
    onCompletion(mediaPlayer);
  }

  @Override
  public final long getDurationMillis() {
    // Returns -1 when the player is in a state where the duration cannot be queried, for example
    // not yet prepared or already released.
    try {
      return mediaPlayer.getDuration();
    } catch (IllegalStateException e) {
      return -1;
    }
  }

  @Override
  public final int getPositionMillis() {
    try {
      return mediaPlayer.getCurrentPosition();
    } catch (IllegalStateException e) {
      return -1;
    }
  }

  @Override
  public final void setDisplayTarget(@Nullable Object displayTarget) {
    // Only a SurfaceHolder is accepted; null or any other object leaves the current holder
    // unchanged.
    if (displayTarget != null && displayTarget instanceof SurfaceHolder) {
      surfaceHolder = (SurfaceHolder) displayTarget;
    }
  }

  @Override
  public final void playResource(VideoResource videoResource) {
    String url = videoResource.getUrl();

    // An empty URL ends the test at once, and the failure reason tells lack of connectivity apart
    // from a resource with no URL.
    if (TextUtils.isEmpty(url)) {
      if (!hasConnection()) {
        setFailureReason("NO_CONNECTION");
      } else {
        setFailureReason("EMPTY_URL");
      }
      onCompletion(mediaPlayer);
      return;
    }

    setResourceUsed(url);

    try {
      // With no surface the video plays muted.
      if (surfaceHolder != null) {
        mediaPlayer.setDisplay(surfaceHolder);
        volume = 1.0f;
      } else {
        volume = 0f;
      }

      mediaPlayer.setVolume(volume, volume);
      // All listeners are registered before prepareAsync, so no callback from preparation is
      // missed; onPrepared then starts playback.
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnInfoListener(this);
      mediaPlayer.setOnSeekCompleteListener(this);
      mediaPlayer.setOnVideoSizeChangedListener(this);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setDataSource(url);
      mediaPlayer.prepareAsync();

    } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
      // Any setup failure is treated as a playback error and tears the player down.
      stopPlayback();
    }
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    onBufferingProgress(percent);
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    try {
      mediaPlayer.reset();
    } catch (IllegalStateException ignore) {
      // The player may already be in a state where resetting is not allowed.
    }
    try {
      mediaPlayer.release();
    } catch (IllegalStateException ignore) {
      // The player may already be in a state where releasing is not allowed.
    }

    // The base class is notified after release. The new player lets the same instance run another
    // playResource, with surface, volume and prepared flag back at their defaults.
    onPlayerReleased();
    mediaPlayer = new SerializableMediaPlayer();
    surfaceHolder = null;
    volume = 1.0f;
    prepared = false;
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    // seekTimestamp holds the seek start time and is turned into elapsed time: a seek that started
    // at 10000 and ends at 10350 adds 350 to totalSeekTime. Clearing seekInProgress keeps a
    // repeated callback from counting twice.
    if (seekInProgress != null && seekInProgress) {
      seekCount += 1;
      seekTimestamp = SystemClock.uptimeMillis() - seekTimestamp;
      totalSeekTime += seekTimestamp;
      onSeekEnded();
      eventListener.onSeekEnd();
      addEvent("VIDEO_SEEK_END", (Event.Property[]) null);
      seekInProgress = false;
    }
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    new StringBuilder("onError() called with: mediaPlayer = [")
        .append(mediaPlayer)
        .append("], what = [")
        .append(what)
        .append("], extra = [")
        .append(extra)
        .append("]");
    onPlaybackError();
    // Uses the field, not the shadowing parameter, so the player this object owns is the one
    // released and replaced.
    onCompletion(this.mediaPlayer);

    return false;
  }

  @Override
  public boolean onInfo(MediaPlayer mediaPlayer, int info, int extra) {
    // Returns true only for the three buffering and render codes handled here; all other codes are
    // reported as unhandled.
    switch (info) {
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        onBufferingStarted();
        return true;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        onBufferingEnded();
        return true;
      case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
        onVideoRenderStarted();
        return true;
      default:
        return false;
    }
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    // Guards against handling the prepared callback more than once.
    if (prepared) {
      return;
    }

    prepared = true;
    // The duration is read right after preparation; -1 is recorded if the player refuses the
    // query.
    setResourceDuration(getDurationMillis());

    onPlayerPrepared();
    try {
      this.mediaPlayer.start();
      onPlaybackStarted();
      // Without a surface, render start is reported as soon as playback starts, so that milestone
      // is still recorded.
      if (surfaceHolder == null) {
        onVideoRenderStarted();
      }
    } catch (IllegalStateException e) {
      // Happens when mediaPlayer gets released before it's been started
      stopPlayback();
    }
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    setVideoSize(width, height);
  }

  /**
   * Subclass used so the player field has a Serializable type; it adds no behaviour.
   */
  public static class SerializableMediaPlayer extends MediaPlayer implements Serializable {
  }
}
