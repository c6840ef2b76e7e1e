/*
 * Declares the columns shared by saveable results, NAME and SESSION_INTERRUPTED, and turns them
 * into SQL column definitions through DbUtils.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

public class GeneralDbFields {
    public static String getSaveableFieldList(DbUtils.AddSuffixes addSuffixes) {
        // With NO_SESSION_SUFFIXES only the NAME column is listed. Any other mode lists both
        // fields, though they are still rendered with NO_SESSION_SUFFIXES.
        return (addSuffixes == DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) ? DbUtils.columnDefinitions(new DbField[]{SaveableField.NAME}, addSuffixes) : DbUtils.columnDefinitions(SaveableField.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
    }

    public enum SaveableField implements DbField {
        NAME(String.class),
        SESSION_INTERRUPTED(Boolean.class);
        final int minVersion;
        final Class type;

        SaveableField(Class cls) {
            this.type = cls;
            // Both fields were added in the same schema version.
            this.minVersion = 3000000;
        }

        @Override
        public final String getName() {
            // Column names are the constant names, so the columns are literally NAME and
            // SESSION_INTERRUPTED.
            return name();
        }

        @Override
        public final Class getType() {
            return this.type;
        }

        @Override
        public final int getVersion() {
            return this.minVersion;
        }
    }
}
