/*
 * Pairs one TrafficStats snapshot with its timestamp; Utils.toJsonArray serializes both together.
 */
package com.raltatia.datacollection.utils;

import android.support.annotation.NonNull;

public class TrafficStatsTimed {
    TrafficStats stats;
    long timestamp;

    public TrafficStatsTimed(@NonNull TrafficStats stats, long timestamp) {
        this.stats = stats;
        this.timestamp = timestamp;
    }
}
