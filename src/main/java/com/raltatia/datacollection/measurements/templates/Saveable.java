package com.raltatia.datacollection.measurements.templates;

import android.content.ContentValues;

import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * A result that can be stored as a table row.
 */
public interface Saveable {
    /**
     * The event this result shows to hold, if any.
     */
    ScheduleManager.Event getEvent();

    ContentValues toContentValues(ContentValues contentValues);
}
