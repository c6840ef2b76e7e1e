/*
 * Supplies record values that change only with app, SDK, OS or configuration updates: version
 * codes, the OS release and SDK level, and cohort and report-config ids. fillValues writes every
 * SaveableField into ContentValues, taking each value from getFieldValue. getSqlColumns and
 * getColumnNames pass the same enum to DbUtils. DbUtils uses it to build column definitions and
 * the ALTER statements for moving between schema versions. Each field reports its minimum version
 * and value type through DbField.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class SemiVariable {

    /**
     * Each constant gives the minimum schema version for its column and the declared value type.
     */
    public enum SaveableField implements DbField {
        APP_VRS_CODE(3000000, String.class),
        DC_VRS_CODE(3000000, String.class),
        DB_VRS_CODE(3003000, String.class),
        ANDROID_VRS(3000000, String.class),
        ANDROID_SDK(3000000, Integer.class),
        CLIENT_VRS_CODE(3029000, Integer.class),
        COHORT_ID(3030000, String.class),
        REPORT_CONFIG_REVISION(3031000, Integer.class),
        REPORT_CONFIG_ID(3031000, Integer.class);

        SaveableField(int minVersion, Class valueClass) {
            this.valueClass = valueClass;
            this.minVersion = minVersion;
        }

        @Override
        public final String getName() {
            return name();
        }

        private final Class valueClass;

        @Override
        public final Class getType() {
            return valueClass;
        }

        private final int minVersion;

        @Override
        public final int getVersion() {
            return minVersion;
        }
    }

    @NonNull
    public static ContentValues fillValues(@NonNull ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues,
                    field.getName(),
                    getFieldValue(field)
            );
        }
        return contentValues;
    }

    /**
     * Reads the versionCode of this app's own package and returns null if the lookup fails;
     * RaltaTiaNdcSdk.context must be set.
     */
    private static Integer getAppVersionCode() {
        final Context context = RaltaTiaNdcSdk.context;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    public static Object getFieldValue(DbField value) {
        // The cast means a DbField from another enum throws ClassCastException, and switching on
        // null throws NullPointerException.
        switch ((SaveableField)value) {
            case APP_VRS_CODE:
               return "";
            case DC_VRS_CODE:
                return "68.3";
            case DB_VRS_CODE:
                // Equal to the highest minVersion in this enum (3031000, for the REPORT_CONFIG
                // fields).
                return 3031000;
            case ANDROID_VRS:
                return Build.VERSION.RELEASE;
            case ANDROID_SDK:
                return Build.VERSION.SDK_INT;
            case CLIENT_VRS_CODE:
                return getAppVersionCode();
            case COHORT_ID:
                // The config values are read from ConfigManager on every call, so they follow the
                // current configuration.
                return ConfigManager.getInstance().config.getCohortId();
            case REPORT_CONFIG_REVISION:
                return ConfigManager.getInstance().config.getMetaId();
            case REPORT_CONFIG_ID:
                return ConfigManager.getInstance().config.getConfigId();
        }
        return null;
    }

    /**
     * Column definitions for every SaveableField, built by DbUtils with the given suffix mode.
     */
    public static String getSqlColumns(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName,
            DbUtils.AddSuffixes addSuffixes) {
        // Builds the statements for moving the given table from oldVersion to newVersion, from the
        // same field list.
        return DbUtils.alterTableStatements(
                newVersion,
                oldVersion,
                tableName,
                SaveableField.values(),
                addSuffixes
        );
    }
}
