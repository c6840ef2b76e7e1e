/*
 * Merges the seven MediaPlayer callback interfaces into one type, so a single listener object
 * implements buffering, completion, error, info, prepared, seek and size callbacks.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.media.MediaPlayer;

interface VideoPlayerListener extends MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
}
