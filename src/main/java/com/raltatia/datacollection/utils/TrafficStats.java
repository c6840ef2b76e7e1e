/*
 * Holds one pair of byte counts: bytes received and bytes transmitted.
 */
package com.raltatia.datacollection.utils;

public class TrafficStats {
    long rxBytes;
    public long txBytes;

    public TrafficStats(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }
}
