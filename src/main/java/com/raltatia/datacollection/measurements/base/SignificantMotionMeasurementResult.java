/*
 * Singleton result for significant motion with two columns: whether the trigger fired and the
 * detect duration. markTriggered sets both fields, and getFieldValue maps each enum column to its
 * field. The save methods write both columns, and the session form appends the session point's
 * value to each name. Since getInstance always returns one shared object, values carry over
 * between measurements; nothing here sets occurred back to false.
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

import java.util.List;

public class SignificantMotionMeasurementResult implements MeasurementDuration, Saveable, SessionSaveable {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static SignificantMotionMeasurementResult instance;

    /**
     * Set to true in markTriggered when the significant motion trigger fires.
     */
    private boolean occurred;
    /**
     * Package-private so SignificantMotionMeasurement can set it to 2000; markTriggered sets the
     * same value.
     */
    long detectDuration;

    private Object getFieldValue(DbField field) {
        Object obj = null;
        // The cast accepts only this class's SaveableField; any other DbField fails with
        // ClassCastException.
        switch ((SaveableField) field) {
            case SIG_MOTION_OCC:
                // Autoboxed to Boolean here and to Long below, matching the types the enum
                // declares.
                obj = this.occurred;
                break;
            case SIG_MOTION_DETECT_DUR:
                obj = this.detectDuration;
        }
        return obj;
    }

    @Override
    public final void markTriggered() {
        this.detectDuration = 2000;
        this.occurred = true;
    }

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
    }

    public static SignificantMotionMeasurementResult getInstance() {
        if (instance == null) {
            instance = new SignificantMotionMeasurementResult();
        }
        return instance;
    }

    public enum SaveableField implements DbField {
        SIG_MOTION_OCC(Boolean.class), SIG_MOTION_DETECT_DUR(Long.class);
        final Class valueClass;
        final int version;

        SaveableField(Class valueClass) {
            this.valueClass = valueClass;
            // Both columns get the same version, 3000000, unlike the signal strength enum, which
            // sets a version for each column.
            this.version = 3000000;
        }

        @Override
        public final String getName() {
            return this.name();
        }

        @Override
        public final Class getType() {
            return valueClass;
        }

        @Override
        public final int getVersion() {
            return this.version;
        }
    }

    @NonNull
    @Override
    public ContentValues toContentValues(@NonNull ContentValues cv) {
        for (DbField field : SaveableField.values()) {
            DbUtils.putValue(cv, field.getName(), this.getFieldValue(field));
        }
        return cv;
    }

    @NonNull
    @Override
    public ContentValues toSessionContentValues(@NonNull ContentValues cv, @NonNull MeasurementManager.SessionPoint sessionPoint) {
        // Same loop as toContentValues, but each name is the field name followed by the session
        // point's value.
        for (DbField field : SignificantMotionMeasurementResult.SaveableField.values()) {
            DbUtils.putValue(cv, field.getName() + sessionPoint.value, this.getFieldValue(field));
        }
        return cv;
    }

    @NonNull
    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }
}
