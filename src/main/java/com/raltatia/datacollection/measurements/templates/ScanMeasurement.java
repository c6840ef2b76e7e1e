package com.raltatia.datacollection.measurements.templates;

/**
 * A measurement that scans for several items (cells, wifi networks) and stores each as a row,
 * rather than giving one result.
 */
public interface ScanMeasurement extends Measurement {
}
