/*
 * Takes a snapshot of the received and transmitted byte counters that Android keeps for this app's
 * UID. The UID is captured once, at construction.
 */
package com.raltatia.datacollection.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TrafficStatsDetector {

    public AtomicBoolean enabled;

    public final int uid;

    public TrafficStatsDetector() {
        this.uid = android.os.Process.myUid();
    }

    public final TrafficStats getTrafficStats() {
        long rxBytes = android.net.TrafficStats.getUidRxBytes(uid);
        long txBytes = android.net.TrafficStats.getUidTxBytes(uid);
        return new TrafficStats(rxBytes, txBytes);
    }
}
