package com.belbelix.sdk.vast.player;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

/**
 * The media player under {@link VastPlayer}.
 */
public interface VideoPlayer {

    interface VideoPlayerListener {
        void onError(@NonNull VideoPlayerException error);

        void onPlaybackCompleted();

        void onVideoPrepared();

        void onVideoSizeChanged(int width, int height);
    }

    void setSurface(@Nullable Surface surface);

    void reset();

    void setUri(@NonNull Uri uri);

    void prepare();

    void start();

    void pause();

    void release();

    void seekTo(long millis);

    float getVolume();

    void setVolume(float volume);

    long getCurrentPosition();

    long getDuration();

    void setListener(@Nullable VideoPlayerListener listener);
}
