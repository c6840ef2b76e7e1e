/*
 * Carries the public IP address found by PublicIpMeasurement and writes it into ContentValues
 * under the PUBLIC_IP column, or under PUBLIC_IP plus the session point's value for session rows.
 * The static getColumnNames overloads give DbUtils the same one-constant enum for column
 * definitions and upgrade statements.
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

public class PublicIpMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Package-private and written from PublicIpMeasurement's request thread. Null means no valid
     * address was obtained, and that null is what gets saved.
     */
    String publicIp;

    /* An enum to contain the fields which should be persisted by a DB table. */
    public enum SaveableField implements DbField {
        /**
         * A single String column at version 3006000.
         */
        PUBLIC_IP(String.class);

        final Class valueType;
        final int version;

        SaveableField(Class valueType) {
            this.valueType = valueType;
            this.version = 3006000;
        }

        @Override
        public final Class getType() {
            return valueType;
        }

        @Override
        public final String getName() {
            return this.name();
        }

        @Override
        public final int getVersion() {
            return version;
        }
    }

    /**
     * Only PUBLIC_IP maps to a value; any other field gives null.
     */
    private Object getFieldValue(DbField field) {
        if (field == SaveableField.PUBLIC_IP) {
            return publicIp;
        }

        return null;
    }

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(PublicIpMeasurementResult.SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixesFlag) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, PublicIpMeasurementResult.SaveableField.values(), addSuffixesFlag);
    }

    @NonNull
    @Override
    public final ScheduleManager.Event getEvent() {
        // No schedule event is tied to this result.
        return ScheduleManager.Event.EMPTY;
    }

    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        for (DbField field : PublicIpMeasurementResult.SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }
        return contentValues;
    }

    @Override
    public final @NonNull ContentValues toSessionContentValues(@NonNull ContentValues contentValues, @NonNull MeasurementManager.SessionPoint point) {
        // Suffixing the column name lets the same address be stored separately for each session
        // point.
        for (DbField field : PublicIpMeasurementResult.SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName() + point.value, getFieldValue(field));
        }
        return contentValues;
    }

}
