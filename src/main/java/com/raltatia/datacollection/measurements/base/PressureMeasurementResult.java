/*
 * Names the two pressure columns and maps them to the inherited value and accuracy fields.
 * getFields and getFieldValue let the inherited SensorMeasurementResult code pick up these
 * columns, and the static getColumnNames overloads give DbUtils the same enum.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class PressureMeasurementResult extends SensorMeasurementResult {

    /* An enum to contain the fields which should be persisted by a DB table. */
    public enum PressureDbField implements DbField {
        /**
         * PRESSURE stores the reading as Float and PRESSURE_ACC stores the accuracy as Integer,
         * both at version 3000000.
         */
        PRESSURE(Float.class),
        PRESSURE_ACC(Integer.class);

        final Class valueType;
        final int version;

        PressureDbField(Class valueType) {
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

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(PressureDbField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixesFlag) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, PressureDbField.values(), addSuffixesFlag);
    }

    @NonNull
    @Override
    final DbField[] getFields() {
        return PressureDbField.values();
    }

    @Nullable
    @Override
    final Object getFieldValue(DbField dbField) {
        switch ((PressureDbField) dbField) {
            case PRESSURE:
                return value;
            case PRESSURE_ACC:
                return accuracy;
        }

        return null;
    }
}
