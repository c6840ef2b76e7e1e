package com.raltatia.datacollection.measurements.templates;

import com.raltatia.datacollection.utils.Database;

/**
 * A database that holds measurement results.
 */
public interface MeasurementDb extends Database {
}
