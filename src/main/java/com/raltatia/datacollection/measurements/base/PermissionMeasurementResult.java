/*
 * Records the status of the coarse location, fine location and phone state permissions, reading
 * them from PermissionsManager each time the result is written rather than when it is created.
 * toContentValues and toSessionContentValues loop over SaveableField, look up each status through
 * getFieldValue and store it with DbUtils.putValue. The session variant appends the session
 * point's value to the column name. The static getColumnNames overloads pass the same enum to
 * DbUtils, and getPermissionStatus exposes the same lookup for any permission string.
 */
package com.raltatia.datacollection.measurements.base;

import android.Manifest;
import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class PermissionMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Package-private, so only code in this package, such as PermissionMeasurement, creates
     * instances.
     */
    PermissionMeasurementResult() {}

    /* An enum to contain the fields which should be persisted by a DB table. */
    public enum SaveableField implements DbField {
        /**
         * All three columns are typed Integer and share version 3015000, which the constructor
         * sets.
         */
        PM_ACCESS_COARSE_LOCATION(Integer.class),
        PM_ACCESS_FINE_LOCATION(Integer.class),
        PM_READ_PHONE_STATE(Integer.class);

        final Class valueType;
        final int version;

        SaveableField(Class valueType) {
            this.version = 3015000;
            this.valueType = valueType;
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
     * Each column maps to one Android manifest permission. The cast throws ClassCastException for
     * a DbField from another enum, and a constant without a case falls through to null.
     */
    @Nullable
    private static Object getFieldValue(DbField dbField) {
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        switch ((SaveableField) dbField) {
            case PM_ACCESS_COARSE_LOCATION:
                return permissionsManager.evaluatePermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            case PM_ACCESS_FINE_LOCATION:
                return permissionsManager.evaluatePermission(Manifest.permission.ACCESS_FINE_LOCATION);
            case PM_READ_PHONE_STATE:
                return permissionsManager.evaluatePermission(Manifest.permission.READ_PHONE_STATE);
        }

        return null;
    }

    /**
     * Accepts any permission name and returns whatever PermissionsManager reports, without being
     * limited to the three saved columns.
     */
    public static Object getPermissionStatus(String permission){
        return PermissionsManager.getInstance().evaluatePermission(permission);
    }

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixesFlag) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixesFlag);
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
        // Values are fetched here, so two saves of the same instance can record different statuses
        // if a permission changed in between.
        for (DbField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }
        return contentValues;
    }

    @Override
    @NonNull
    public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues, @NonNull MeasurementManager.SessionPoint point) {
        for (DbField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName() + point.value, getFieldValue(field));
        }
        return contentValues;
    }
}
