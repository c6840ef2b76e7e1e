/*
 * Wraps an Android ServiceState and writes selected parts of it under the SS_ column keys: short
 * and long operator names, manual network selection, numeric operator code, roaming and service
 * state. getFieldValue reads each value from the ServiceState when asked, so a row reflects the
 * object held at write time. A missing ServiceState gives null for every column. The static
 * helpers pass the same constant list to DbUtils for table creation and upgrades.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.ServiceState;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class ServiceStateMeasurementResult implements Saveable, SessionSaveable {
    /**
     * Package-private and assigned by ServiceStateMeasurement.setServiceState; null until then.
     */
    ServiceState serviceState;

    @Override
    @NonNull
    public final ScheduleManager.Event getEvent() {
        // Service-state results raise no schedule event.
        return ScheduleManager.Event.EMPTY;
    }

    /**
     * Fields that can be saved in the database
     */
    public enum SaveableField implements DbField {
        SS_OPERATOR_ALPHA(String.class),
        SS_OPERATOR_ALPHA_LNG(String.class),
        SS_IS_MANUAL(Boolean.class),
        SS_OPERATOR_NUM(String.class),
        SS_ROAMING(Integer.class),
        SS_STATE(Integer.class),
        ;

        /**
         * Type of the values in the DB field
         */
        final Class valueClass;
        final int minVersion;

        /**
         * Constructor of a saveable field
         *
         * @param valueClass type of the field value
         */

        SaveableField(final Class valueClass) {
            this.valueClass = valueClass;
            // Every SS_ column carries the same base minimum version, so the constructor takes
            // only the value type.
            this.minVersion = 3000000;
        }

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getType() {
            return valueClass;
        }

        @Override
        public final int getVersion() {
            return minVersion;
        }
    }

    /**
     *
     * @return the value stored for the given field
     */
    @Nullable
    public final Object getFieldValue(DbField field) {
        // Checked once so the switch below can call the getters without null checks; in this case
        // every column saves null.
        if (serviceState == null) {
            return null;
        }

        // Requires one of this enum's constants; other DbField types throw ClassCastException.
        switch ((SaveableField) field) {
            case SS_OPERATOR_ALPHA:
                return serviceState.getOperatorAlphaShort();
            case SS_OPERATOR_ALPHA_LNG:
                return serviceState.getOperatorAlphaLong();
            case SS_IS_MANUAL:
                return serviceState.getIsManualSelection();
            case SS_OPERATOR_NUM:
                // The platform's numeric operator code as a string, normally MCC followed by MNC.
                return serviceState.getOperatorNumeric();
            case SS_ROAMING:
                return serviceState.getRoaming();
            case SS_STATE:
                // An Android ServiceState constant, such as 0 for STATE_IN_SERVICE or 1 for
                // STATE_OUT_OF_SERVICE.
                return serviceState.getState();
            default:
                return null;
        }
    }

    public static String getColumnNames(DbUtils.AddSuffixes suffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), suffixes);
    }

    @NonNull
    public static List<String> getColumnNamesRange(int newVersion, int oldVersion,
                                                   String tableName,
                                                   DbUtils.AddSuffixes suffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(),
                suffixes);
    }

    @Override
    @NonNull
    public final ContentValues toContentValues(@NonNull final ContentValues contentValues) {
        // Walks the constants in declaration order; the ServiceState is read here, at write time.
        for (DbField saveableField : SaveableField.values()) {
            DbUtils.putValue(contentValues, saveableField.getName(), getFieldValue(saveableField));
        }

        return contentValues;
    }

    @Override
    @NonNull
    public final ContentValues toSessionContentValues(@NonNull final ContentValues contentValues,
                                                      @NonNull final MeasurementManager
                                                              .SessionPoint sessionPoint) {
        for (DbField saveableField : SaveableField.values()) {
            // Same values as toContentValues, under keys with sessionPoint.value appended.
            DbUtils.putValue(contentValues, saveableField.getName() + sessionPoint.value,
                    getFieldValue(saveableField));
        }

        return contentValues;
    }
}
