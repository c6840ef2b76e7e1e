/*
 * Records the device's current location and location settings into database rows by reading
 * LocationDataStore at the moment a row is written, rather than holding values of its own.
 * toContentValues and toSessionContentValues walk every SaveableField, ask getFieldValue for its
 * value and store it through DbUtils.putValue. The session variant appends the session point's
 * value to each column name. The static getColumnNames overloads hand the same enum to DbUtils, so
 * that enum is the one list of columns used by all four methods.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.io.Serializable;
import java.util.List;

public class LocationMeasurementResult implements Saveable, SessionSaveable, Serializable {

    /**
     * LOC_ENABLED is answered before the location is looked at, so the enabled setting is saved
     * even when the store has no location; every other field comes back null in that case.
     * Accuracy, altitude, speed and bearing are null when the matching has-method is false,
     * instead of the getter's default value. Reaching the cast with a DbField from another enum
     * throws ClassCastException.
     */
    @Nullable
    private static Object getFieldValue(DbField field) {
        if (field == SaveableField.LOC_ENABLED) {
            return LocationDataStore.getInstance().settings.enabled.get();
        }

        Location location = LocationDataStore.getInstance().getLocation();
        if (location == null) {
            return null;
        }

        switch ((SaveableField) field) {
            case LATITUDE:
                return location.getLatitude();
            case LONGITUDE:
                return location.getLongitude();
            case LOC_AGE:
                // The age comes from the store's locationAgeMillis, not from the Location object
                // itself.
                return LocationDataStore.getInstance().locationAgeMillis;
            case LOC_ACCURACY:
                return location.hasAccuracy() ? location.getAccuracy() : null;
            case ALTITUDE:
                return location.hasAltitude() ? location.getAltitude() : null;
            case LOC_SPEED:
                return location.hasSpeed() ? location.getSpeed() : null;
            case LOC_BEARING:
                return location.hasBearing() ? location.getBearing() : null;
            case LOC_PROVIDER:
                return location.getProvider();
            case LOC_MOCKING_ENABLED:
                return LocationDataStore.getInstance().settings.mockLocationEnabled.get();
            case LOC_SAT:
                // The satellite count is read from the extras bundle under "satellites": -1 means
                // the bundle exists but has no such entry, and null means there is no bundle at
                // all.
                Bundle extras = location.getExtras();
                return extras != null ? extras.getInt("satellites", -1) : null;
            default:
                return null;
        }
    }

    /* An enum to contain the fields which should be persisted by a DB table. */
    public enum SaveableField implements DbField {
        /**
         * Each constant carries a column type and a version number. LOC_ENABLED and
         * LOC_MOCKING_ENABLED have higher numbers than the rest, and getColumnNames(newVersion,
         * oldVersion, ...) passes these to DbUtils along with both table versions.
         */
        LOC_ACCURACY(3000000, Float.class),
        LOC_AGE(3000000, Integer.class),
        ALTITUDE(3000000, Float.class),
        LOC_BEARING(3000000, Float.class),
        LOC_SPEED(3000000, Float.class),
        LATITUDE(3000000, Double.class),
        LONGITUDE(3000000, Double.class),
        LOC_PROVIDER(3000000, String.class),
        LOC_SAT(3000000, Integer.class),
        LOC_ENABLED(3008000, Boolean.class),
        LOC_MOCKING_ENABLED(3009000, Boolean.class);

        final Class valueType;
        final int version;

        SaveableField(int version, Class valueType) {
            this.valueType = valueType;
            this.version = version;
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

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixesFlag) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixesFlag);
    }

    @NonNull
    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        // Iterates in enum declaration order, and a null value is handed to DbUtils.putValue as
        // is.
        for (DbField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }
        return contentValues;
    }

    @NonNull
    @Override
    public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues, @NonNull MeasurementManager.SessionPoint point) {
        for (DbField field : SaveableField.values()) {
            // Appending the session point's value to the field name lets the same field be stored
            // once per session point under distinct keys in one ContentValues.
            DbUtils.putValue(contentValues, field.getName() + point.value, getFieldValue(field));
        }
        return contentValues;
    }

    /**
     * Every value is read from LocationDataStore when the result is saved, so there is nothing to
     * copy here; this only makes sure the store exists.
     */
    static void update() {
        LocationDataStore.getInstance();
    }

    /**
     * Gives direct access to the store's current location, which is null when the store has none.
     */
    public static Location getLocation() {
        return LocationDataStore.getInstance().getLocation();
    }
}
