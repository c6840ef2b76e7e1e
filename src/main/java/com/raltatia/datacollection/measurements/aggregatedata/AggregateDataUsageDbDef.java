/*
 * Describes the schema of the aggregate data-usage table. The table has six columns (time,
 * connection type, direction, min, max and total), and every one of them is introduced at schema
 * version 3012000. The column list comes from the SaveableField enum, which DbUtils turns into
 * column text, and createTableStatements picks between a hand-built CREATE statement and
 * DbUtils-built statements, depending on the version being upgraded from.
 */
package com.raltatia.datacollection.measurements.aggregatedata;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class AggregateDataUsageDbDef {

    /**
     * Builds the column definition text for every SaveableField, with suffixes applied according
     * to the given mode.
     */
    public static String getColumnDefinitions(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> createTableStatements(int newVersion, int oldVersion,
                                                    String tableName,
                                                    DbUtils.AddSuffixes addSuffixes) {

        // Schema version at which this table moves to the shared builder; it matches the
        // minVersion given to every field below.
        final int cutoffVersion = 3012000;

        // Upgrading from below the cutoff, the table is built by hand with no session suffixes,
        // whatever suffix mode the caller passed.
        if (oldVersion < cutoffVersion) {
            addSuffixes = DbUtils.AddSuffixes.NO_SESSION_SUFFIXES;
            // The _id autoincrement key is added here by hand because the field enum has no id
            // entry.
            String columnDefinitions = " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    DbUtils.columnDefinitions(SaveableField.values(), addSuffixes) + " )";
            String creationStatement = "CREATE TABLE " + tableName + columnDefinitions;
            List<String> result = new ArrayList<>();
            result.add(creationStatement);
            return result;
        }
        else {
            // From the cutoff onward, DbUtils builds the statements from both versions and each
            // field's getVersion value.
            return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
        }
    }

    /**
     * Each constant is one column, in declaration order. getName returns the constant name, so
     * renaming a constant renames its column.
     */
    public enum SaveableField implements DbField {
        TIME(Long.class),
        NETWORK_CONNECTION_TYPE(String.class),
        DIRECTION(String.class),
        MIN(Long.class),
        MAX(Long.class),
        TOTAL(Long.class);

        final Class valueClass;
        final int minVersion;

        SaveableField(Class valueClass) {
            this.valueClass = valueClass;
            // Every column shares one minimum schema version, equal to the cutoff used in
            // createTableStatements.
            minVersion = 3012000;
        }

        @Override
        public final String getName() {
            return this.name();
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
}
