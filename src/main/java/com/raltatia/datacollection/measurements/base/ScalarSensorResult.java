package com.raltatia.datacollection.measurements.base;

/**
 * Marks results that hold one sensor reading and its accuracy.
 */
public interface ScalarSensorResult {
}
