/*
 * Maps humidity readings to database columns: HumidityDbField lists a Float HUMIDITY column and an
 * Integer HUMIDITY_ACC column, getFieldValue returns the inherited value and accuracy for them,
 * and the two static getColumnNames overloads feed the same enum to DbUtils, one for column
 * definitions and one for ALTER TABLE statements between oldVersion and newVersion.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class HumidityMeasurementResult extends SensorMeasurementResult {

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(HumidityDbField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, HumidityDbField.values(), addSuffixes);
    }

    @Override
    final Object getFieldValue(DbField xmlField) {
        // The argument must be a HumidityDbField: any other DbField throws ClassCastException and
        // null throws NullPointerException at the switch, so the trailing null return is reached
        // only by a constant that has no case here.
        switch ((HumidityDbField) xmlField) {
            case HUMIDITY:
                return value;
            case HUMIDITY_ACC:
                return accuracy;
        }
        return null;
    }

    @Override
    @NonNull
    final DbField[] getFields() {
        return HumidityDbField.values();
    }

    public enum HumidityDbField implements DbField {
        HUMIDITY(Float.class),
        HUMIDITY_ACC(Integer.class);

        final Class valueType;
        final int minVersion;

        HumidityDbField(Class cls) {
            this.valueType = cls;
            // Every field was added in the same schema version, 3000000.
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
