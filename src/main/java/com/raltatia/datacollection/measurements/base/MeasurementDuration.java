package com.raltatia.datacollection.measurements.base;

/**
 * Contract with a single operation, markTriggered, called when the measured trigger fires.
 */
public interface MeasurementDuration {

    void markTriggered();
}
