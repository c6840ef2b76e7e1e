/*
 * Base for single-value sensor results. SensorMeasurement fills value and accuracy, and subclasses
 * list their columns in getFields and map each one to a value in getFieldValue. The final write
 * methods walk that list into ContentValues, appending the session point value to each key for
 * session rows. getEvent gives EMPTY, so sensor results trigger no schedule event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.io.Serializable;

public abstract class SensorMeasurementResult implements ScalarSensorResult, Saveable,
        SessionSaveable, Serializable {

    /**
     * Package-private, written directly by SensorMeasurement.onSensorChanged; 0 until a sample
     * arrives.
     */
    float value;
    float accuracy;

    @NonNull
    abstract DbField[] getFields();

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        for (DbField field : getFields()) {
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }
        return contentValues;
    }

    @NonNull
    @Override
    public final ContentValues toSessionContentValues(ContentValues contentValues,
                                                      MeasurementManager.SessionPoint sessionPoint) {
        for (DbField field : getFields()) {
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.value,
                    getFieldValue(field));
        }
        return contentValues;
    }

    @NonNull
    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    abstract Object getFieldValue(DbField field);
}
