/*
 * Stand-in for the Google Cast framework's RemoteMediaClient (play-services-cast-framework). It
 * plays the receiver's part: a load keeps the media (playing when autoplay is set), stop drops it,
 * and each change is reported to the registered callbacks through onStatusUpdated, on the
 * caller's thread.
 */
package com.google.android.gms.cast.framework.media;

import android.support.annotation.Nullable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private MediaInfo mediaInfo;
    private boolean playing;

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void load(MediaInfo mediaInfo, MediaLoadOptions loadOptions) {
        synchronized (this) {
            this.mediaInfo = mediaInfo;
            this.playing = loadOptions.getAutoplay();
        }
        notifyStatusUpdated();
    }

    public void stop() {
        synchronized (this) {
            mediaInfo = null;
            playing = false;
        }
        notifyStatusUpdated();
    }

    @Nullable
    public synchronized MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public synchronized boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    private void notifyStatusUpdated() {
        for (Callback callback : callbacks) {
            callback.onStatusUpdated();
        }
    }

    public static class Callback {
        public void onStatusUpdated() {
        }
    }
}
