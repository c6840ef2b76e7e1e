/*
 * Gives an empty body for each callback of Player.EventListener, VideoRendererEventListener and
 * VideoListener. A subclass overrides only the events it needs and can be registered with a player
 * as any of the three listener types. Nothing here holds state or calls back into the player.
 */
package com.dramemex.exoplayer;

import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * No-op listener for exo player events.
 *
 * Full references:
 * {@link Player.EventListener}
 * {@link VideoRendererEventListener}
 */

public class ExoPlayerListener implements
    Player.EventListener,
    VideoRendererEventListener,
    VideoListener
{
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason)
    {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
    {

    }

    @Override
    public void onLoadingChanged(boolean isLoading)
    {

    }

    /**
     * playbackState is one of the Player.STATE_ constants, and playWhenReady tells whether
     * playback should go ahead once ready.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode)
    {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
    {

    }

    /**
     * With the empty body, player errors are ignored unless a subclass overrides this.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error)
    {

    }

    @Override
    public void onPositionDiscontinuity(int reason)
    {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
    {

    }

    @Override
    public void onSeekProcessed()
    {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters)
    {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs)
    {

    }

    @Override
    public void onVideoInputFormatChanged(Format format)
    {

    }

    /**
     * count is the number of frames dropped since the previous report, and elapsedMs the time over
     * which they were dropped.
     */
    @Override
    public void onDroppedFrames(int count, long elapsedMs)
    {

    }

    /**
     * There are two size callbacks: this one with separate width, height, rotation and pixel
     * ratio, and the VideoSize one below. Both are empty, so a subclass that tracks size must
     * choose which to override.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
    {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize)
    {
    }

    /**
     * Fires once the first frame of a new source or surface is drawn, a common point to hide
     * placeholders.
     */
    @Override
    public void onRenderedFirstFrame()
    {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters)
    {

    }
}
