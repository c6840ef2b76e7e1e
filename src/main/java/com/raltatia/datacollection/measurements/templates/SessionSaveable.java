package com.raltatia.datacollection.measurements.templates;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.MeasurementManager;

/**
 * A result that can be stored as the start or end half of a session row.
 */
public interface SessionSaveable extends Saveable {
    ContentValues toSessionContentValues(ContentValues contentValues, MeasurementManager.SessionPoint sessionPoint);
}
