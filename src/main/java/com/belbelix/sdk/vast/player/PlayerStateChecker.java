package com.belbelix.sdk.vast.player;

import android.support.annotation.NonNull;

/**
 * Which player calls each {@link VastPlayerState} allows.
 */
public class PlayerStateChecker {

    public static boolean isPaused(@NonNull VastPlayerState state) {
        return state instanceof VastPlayerState.Paused;
    }

    /**
     * Prepared, playing, paused or completed: the media is loaded.
     */
    private static boolean hasMedia(@NonNull VastPlayerState state) {
        return state instanceof VastPlayerState.Prepared || state instanceof VastPlayerState.Playing
                || state instanceof VastPlayerState.Paused || state instanceof VastPlayerState.Completed;
    }

    public boolean canPrepare(@NonNull VastPlayerState state) {
        return state instanceof VastPlayerState.Idle || state instanceof VastPlayerState.Loading;
    }

    public boolean canStart(@NonNull VastPlayerState state) {
        return hasMedia(state) && !(state instanceof VastPlayerState.Playing);
    }

    public boolean canPause(@NonNull VastPlayerState state) {
        return state instanceof VastPlayerState.Playing;
    }

    public boolean canSeek(@NonNull VastPlayerState state) {
        return hasMedia(state);
    }

    public boolean canSetVolume(@NonNull VastPlayerState state) {
        return hasMedia(state);
    }

    public boolean canGetPosition(@NonNull VastPlayerState state) {
        return hasMedia(state);
    }

    public boolean canGetDuration(@NonNull VastPlayerState state) {
        return hasMedia(state);
    }
}
