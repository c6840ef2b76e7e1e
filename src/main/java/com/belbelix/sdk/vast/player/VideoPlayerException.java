/*
 * Carries an ErrorCodeProvider and reads its code on each getErrorCode call, for VastPlayer to map
 * into an Error state.
 */
package com.belbelix.sdk.vast.player;

import android.support.annotation.NonNull;

public class VideoPlayerException extends Exception {

    @NonNull
    private final ErrorCodeProvider source;

    public VideoPlayerException(@NonNull ErrorCodeProvider source) {
        this.source = source;
    }

    int getErrorCode() {
        return source.getErrorCode();
    }
}
