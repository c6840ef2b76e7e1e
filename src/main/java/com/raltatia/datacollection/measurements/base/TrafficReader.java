package com.raltatia.datacollection.measurements.base;

/**
 * Reads one of the device's traffic counters; null when that counter is unavailable.
 */
interface TrafficReader {
    Long read(DataUsageMeasurementResult.NetworkType type, DataUsageMeasurementResult.Direction direction,
              DataUsageMeasurementResult.DataUnit unit);
}
