package com.raltatia.datacollection.measurements.base;

/**
 * Contract with a single operation, stop, to end a running measurement.
 */
public interface MeasurementDuration {

    void stop();
}
