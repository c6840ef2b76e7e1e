/*
 * Describes the aggregate network table schema through a SaveableField enum whose entries each
 * carry their own minimum schema version. This lets columns arrive in stages: TIME, NETWORK_TYPE
 * and SAMPLES at 4016, and NETWORK_TYPE_INT, SS_STATE and SS_ROAMING at 4036. Both static helpers
 * pass the full field list to DbUtils.
 */
package com.raltatia.datacollection.measurements.aggregatedata;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class AggregateNetworkDatabaseDefinition {
    public enum SaveableField implements DbField {
        TIME(4016, Long.class),
        NETWORK_TYPE(4016, String.class),
        NETWORK_TYPE_INT(4036, String.class),
        SS_STATE(4036, Integer.class),
        SS_ROAMING(4036, Integer.class),
        SAMPLES(4016, Long.class);

        final Class valueClass;
        final int minVersion;

        /**
         * The constructor takes the version first and the value class second.
         */
        SaveableField(int minVersion, Class valueClass) {
            this.valueClass = valueClass;
            this.minVersion = minVersion;
        }

        @Override
        public final Class getType() {
            return valueClass;
        }

        @Override
        public final String getName() {
            return this.name();
        }

        @Override
        public final int getVersion() {
            return minVersion;
        }
    }

    /**
     * Column text covers all six fields, whatever their minimum versions.
     */
    public static String getColumnDefinitions(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> createTableStatements(int newVersion,
                                                     int oldVersion,
                                                     String tableName, DbUtils.AddSuffixes addSuffixes) {
        // The old and new versions go to the builder so that it can apply the per-field minimum
        // versions.
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);

    }
}
