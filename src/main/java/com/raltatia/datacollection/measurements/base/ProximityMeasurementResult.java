/*
 * Names the proximity reading and its accuracy as columns and maps them to the value and accuracy
 * fields inherited from SensorMeasurementResult, which reaches them through getFields and
 * getFieldValue. The static getColumnNames overloads pass the same enum to DbUtils.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class ProximityMeasurementResult extends SensorMeasurementResult {

    /* An enum to contain the fields which should be persisted by a DB table. */
    public enum ProximityDbField implements DbField {
        /**
         * Both columns are typed Float and carry version 3025000, which is higher than the 3000000
         * used by the pressure columns.
         */
        PROXIMITY(Float.class),
        PROXIMITY_ACC(Float.class);

        final int version;
        final Class valueType;

        ProximityDbField(Class valueType) {
            this.version = 3025000;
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

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixesFlag) {
        return DbUtils.columnDefinitions(ProximityDbField.values(), addSuffixesFlag);
    }

    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixesFlag) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, ProximityDbField.values(), addSuffixesFlag);
    }

    @NonNull
    @Override
    final DbField[] getFields() {
        return ProximityDbField.values();
    }

    @Nullable
    @Override
    final Object getFieldValue(DbField dbField) {
        // The switch casts first, so a DbField from another enum throws ClassCastException;
        // unmatched constants fall through to null.
        switch ((ProximityDbField) dbField) {
            case PROXIMITY:
                return value;
            case PROXIMITY_ACC:
                return accuracy;
        }

        return null;
    }
}
