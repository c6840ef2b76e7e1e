package com.raltatia.datacollection.measurements.videotest;

import android.media.MediaPlayer;

/**
 * All the MediaPlayer listeners a video test handles.
 */
public interface MediaPlayerCallbacks extends MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
}
