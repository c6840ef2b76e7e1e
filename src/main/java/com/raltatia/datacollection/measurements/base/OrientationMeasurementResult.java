/*
 * Holds the azimuth, pitch and roll set by OrientationMeasurement and writes them into
 * ContentValues under column names taken from its SaveableField enum. For session rows, each name
 * is suffixed with a session point's value. The static getColumnNames overloads give DbUtils that
 * same enum for column definitions and for version upgrade statements.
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

public class OrientationMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Boxed so that a missing reading stays null and reaches DbUtils.putValue as null rather than
     * as 0.
     */
    Float azimuth;
    Float pitch;
    Float roll;

    /**
     * Maps each field to its stored angle; any other DbField yields null.
     */
    private Object getFieldValue(DbField dbField) {
        if (dbField == SaveableField.PITCH) {
            return pitch;
        }
        if (dbField == SaveableField.ROLL) {
            return roll;
        }
        if (dbField == SaveableField.AZIMUTH) {
            return azimuth;
        }
        return null;
    }

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixesFlag) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixesFlag);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixesFlag) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixesFlag);
    }

    /**
     * No event is attached to an orientation result, so callers of getEvent receive null.
     */
    @Nullable
    @Override
    public final ScheduleManager.Event getEvent() {
        return null;
    }

    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        for (DbField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }
        return contentValues;
    }

    @Override
    @NonNull
    public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues, @NonNull MeasurementManager.SessionPoint point) {
        // The suffix keeps the three angles for different session points apart within one
        // ContentValues.
        for (DbField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName() + point.value, getFieldValue(field));
        }
        return contentValues;
    }

    public enum SaveableField implements DbField {
        AZIMUTH(Float.class),
        PITCH(Float.class),
        ROLL(Float.class);

        final Class valueType;
        final int version;

        /**
         * Every field shares version 3000000, so all three columns belong to the same table
         * version.
         */
        SaveableField(Class valueType) {
            this.valueType = valueType;
            this.version = 3000000;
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

}
