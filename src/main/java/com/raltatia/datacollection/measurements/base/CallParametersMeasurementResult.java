/*
 * Holds the ceCode, ceMsg and call direction values in one lazily created shared instance and
 * writes them into Android ContentValues for storage. SaveableField lists the stored columns, each
 * with the minimum schema version it needs. The static helpers hand that list to DbUtils to build
 * column definitions and ALTER TABLE statements. The two toContentValues methods walk the same
 * list through getFieldValue, so a new column needs both an enum constant and a switch case.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class CallParametersMeasurementResult implements Saveable, SessionSaveable {
    /**
     * Created on the first getInstance call and reused afterwards, so every caller reads and
     * writes the same field values.
     */
    private static CallParametersMeasurementResult instance;

    public String ceCode;
    public String ceMsg;
    public CallDirection callDirection;

    public static CallParametersMeasurementResult getInstance() {
        if (instance == null) {
            instance = new CallParametersMeasurementResult();
        }
        return instance;
    }

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNamesForRange(int newVersion,
                                                             int oldVersion,
                                                             String tableName,
                                                             DbUtils.AddSuffixes addSuffixes) {
        // DbUtils receives the old and new version, the table name and every SaveableField with
        // its minimum version: CALL_DIRECTION has 3013000 and the other two have 3000000.
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName,
                SaveableField.values(), addSuffixes);
    }

    @NonNull
    @Override
    public final ScheduleManager.Event getEvent() {
        // No schedule event is tied to these values.
        return ScheduleManager.Event.EMPTY;
    }

    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        // Keys are the enum constant names, such as CALL_DIRECTION, which match the columns built
        // by getColumnNames.
        SaveableField[] values = SaveableField.values();
        for (SaveableField field : values) {
            Object value = getFieldValue(field);
            DbUtils.putValue(contentValues, field.getName(), value);
        }
        return contentValues;
    }

    @NonNull
    @Override
    public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues, @NonNull MeasurementManager.SessionPoint sessionPoint) {
        SaveableField[] values = SaveableField.values();
        for (SaveableField field : values) {
            Object value = getFieldValue(field);
            // The values are the same as in toContentValues, but the session point's value is
            // appended to each key. One row can therefore hold the fields for several session
            // points side by side.
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.value, value);
        }
        return contentValues;
    }

    @Nullable
    private Object getFieldValue(@NonNull DbField field) {
        Object value;
        switch ((SaveableField) field) {
            case CE_CODE:
                value = this.ceCode;
                break;
            case CE_MSG:
                value = this.ceMsg;
                break;
            case CALL_DIRECTION:
                // A missing direction is stored as an empty string rather than null; a set
                // direction is passed to DbUtils as the enum object itself.
                value = this.callDirection == null ?
                        "" : this.callDirection;
                break;
            default:
                // Not reached while every SaveableField has a case; a constant added without one
                // is stored as null.
                value = null; // unknown field type
        }
        return value;
    }

    public enum SaveableField implements DbField {
        CE_CODE(3000000, Long.class),
        CE_MSG(3000000, Long.class),
        CALL_DIRECTION(3013000, String.class);

        final Class valueType;
        final int minVersion;

        SaveableField(int minVersion, Class<?> valueType) {
            this.valueType = valueType;
            this.minVersion = minVersion;
        }

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getType() {
            return valueType;
        }

        @Override
        public final int getVersion() {
            return minVersion;
        }
    }

    public enum CallDirection {
        IN,
        OUT
    }
}
