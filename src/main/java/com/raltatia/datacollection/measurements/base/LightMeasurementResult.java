/*
 * Maps light readings to database columns in the same way as the humidity result:
 * LightSaveableField lists a Float LIGHT column and an Integer LIGHT_ACC column, both at schema
 * version 3000000, getFieldValue returns the inherited value and accuracy for them, and the static
 * getColumnNames overloads pass the enum to DbUtils for column definitions or for ALTER TABLE
 * statements from oldVersion to newVersion.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class LightMeasurementResult extends SensorMeasurementResult {

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(LightSaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, LightSaveableField.values(), addSuffixes);
    }

    @Override
    final Object getFieldValue(DbField xmlField) {
        // Only LightSaveableField values are accepted; passing a humidity field throws
        // ClassCastException, and null fails at the switch with NullPointerException.
        switch ((LightSaveableField) xmlField) {
            case LIGHT:
                return value;
            case LIGHT_ACC:
                return accuracy;
        }
        return null;
    }

    @Override
    @NonNull
    final DbField[] getFields() {
        return LightSaveableField.values();
    }

    public enum LightSaveableField implements DbField {
        LIGHT(Float.class), LIGHT_ACC(Integer.class);

        final Class valueType;
        final int minVersion;

        LightSaveableField(Class cls) {
            this.valueType = cls;
            // Both fields were added in the same schema version.
            this.minVersion = 3000000;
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
}
