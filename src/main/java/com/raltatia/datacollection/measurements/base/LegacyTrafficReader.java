package com.raltatia.datacollection.measurements.base;

import android.net.TrafficStats;

/**
 * Reads the counters from android.net.TrafficStats: the mobile counters for the cell network,
 * total minus mobile for wifi. Dropped packets are not counted there.
 */
class LegacyTrafficReader implements TrafficReader {

    @Override
    public Long read(DataUsageMeasurementResult.NetworkType type, DataUsageMeasurementResult.Direction direction,
                     DataUsageMeasurementResult.DataUnit unit) {
        long mobile;
        long total;
        boolean tx = direction == DataUsageMeasurementResult.Direction.TX;
        switch (unit) {
            case BYTES:
                mobile = tx ? TrafficStats.getMobileTxBytes() : TrafficStats.getMobileRxBytes();
                total = tx ? TrafficStats.getTotalTxBytes() : TrafficStats.getTotalRxBytes();
                break;
            case PACKETS:
                mobile = tx ? TrafficStats.getMobileTxPackets() : TrafficStats.getMobileRxPackets();
                total = tx ? TrafficStats.getTotalTxPackets() : TrafficStats.getTotalRxPackets();
                break;
            default:
                return null;
        }
        if (mobile == TrafficStats.UNSUPPORTED || total == TrafficStats.UNSUPPORTED) {
            return null;
        }
        return type == DataUsageMeasurementResult.NetworkType.CELL ? mobile : Math.max(0, total - mobile);
    }
}
