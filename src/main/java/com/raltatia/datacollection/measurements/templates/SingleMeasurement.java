package com.raltatia.datacollection.measurements.templates;

/**
 * A measurement with one result.
 */
public interface SingleMeasurement extends Measurement {
    Saveable getResult();
}
