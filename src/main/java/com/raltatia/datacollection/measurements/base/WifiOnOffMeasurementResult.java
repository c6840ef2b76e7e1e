package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

/**
 * Whether the wifi radio is on; null while unknown. The shared instance is kept up to date by the
 * wifi on and off monitors.
 */
public class WifiOnOffMeasurementResult implements Saveable, SessionSaveable {
    private static final WifiOnOffMeasurementResult instance = new WifiOnOffMeasurementResult();

    private Boolean wifiOn;

    public static WifiOnOffMeasurementResult getInstance() {
        return instance;
    }

    public final void setWifiOn(boolean on) {
        wifiOn = on;
    }

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
    }

    @NonNull
    @Override
    public final ScheduleManager.Event getEvent() {
        if (wifiOn == null) {
            return ScheduleManager.Event.EMPTY;
        }
        return wifiOn ? ScheduleManager.Event.WIFI_ON : ScheduleManager.Event.WIFI_OFF;
    }

    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        return DbUtils.putValue(contentValues, SaveableField.WIFI_ON.getName(), wifiOn);
    }

    @NonNull
    @Override
    public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues, @NonNull MeasurementManager.SessionPoint sessionPoint) {
        return DbUtils.putValue(contentValues, SaveableField.WIFI_ON.getName() + sessionPoint.value, wifiOn);
    }

    public enum SaveableField implements DbField {
        WIFI_ON;

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getType() {
            return Boolean.class;
        }

        @Override
        public final int getVersion() {
            return 3000000;
        }
    }
}
