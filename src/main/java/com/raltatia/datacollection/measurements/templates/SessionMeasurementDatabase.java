package com.raltatia.datacollection.measurements.templates;

/**
 * A database that holds session measurement results.
 */
public interface SessionMeasurementDatabase extends MeasurementDb {
}
