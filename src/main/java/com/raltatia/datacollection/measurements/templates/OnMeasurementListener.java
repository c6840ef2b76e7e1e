package com.raltatia.datacollection.measurements.templates;

import java.util.List;

/**
 * Receives measurement results as they are made.
 */
public interface OnMeasurementListener {
    default void onMeasurement(Saveable saveable) {
    }

    default void onMeasurements(List<Saveable> saveables) {
    }

    default void onResults(List<Saveable> results) {
    }
}
