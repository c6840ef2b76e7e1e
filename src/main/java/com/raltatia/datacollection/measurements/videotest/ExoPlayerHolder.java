/*
 * Mutable holder giving code one shared slot for a SimpleExoPlayer reference.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.google.android.exoplayer2.SimpleExoPlayer;

class ExoPlayerHolder {
    SimpleExoPlayer player;

    ExoPlayerHolder() {
    }
}
