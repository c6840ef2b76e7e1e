package com.belbelix.sdk.nativead.vast;

/**
 * Where a native ad's video stands: its position (ms) and volume.
 */
public class PlaybackState {

    public final long position;
    public final float volume;

    public PlaybackState(long position, float volume) {
        this.position = position;
        this.volume = volume;
    }
}
