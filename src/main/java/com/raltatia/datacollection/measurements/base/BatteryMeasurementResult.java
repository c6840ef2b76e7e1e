/*
 * Stores one battery reading taken from the battery-changed intent and writes it as nine BT_
 * columns, either plain or suffixed for a session point. getEvent turns the reading into
 * BATTERY_LOW or BATTERY_OKAY for the scheduler. The fields keep Java defaults when loadFromIntent
 * receives null.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class BatteryMeasurementResult implements Saveable, SessionSaveable {
    /**
     * Raw values from the intent, where -1 marks an extra that was absent.
     */
    protected int level;
    protected int scale;
    protected int health;
    protected int plugged;
    protected int status;
    protected String technology;
    protected int temperature;
    protected int voltage;
    protected boolean present;

    public static String getColumnDefinitions(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }


    @NonNull
    public static List<String> createTableStatements(int newVersion,
                                                     int oldVersion,
                                                     String tableName, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
    }


    @Override
    @NonNull
    public final ContentValues toContentValues(@NonNull ContentValues values) {
        for (DbField field : SaveableField.values()) {
            final Object value = this.getFieldValue(field);
            DbUtils.putValue(values, field.getName(), value);
        }

        return values;
    }

    /**
     * Primitives are boxed here, so every column except BT_TECH gets a non-null value.
     */
    private Object getFieldValue(DbField field) {
        switch ((SaveableField) field) {
            case BT_LEVEL: return level;
            case BT_SCALE: return scale;
            case BT_HEALTH: return health;
            case BT_PLUGGED: return plugged;
            case BT_STATUS: return status;
            case BT_TECH: return technology;
            case BT_TEMP: return temperature;
            case BT_VOLT: return voltage;
            case BT_PRESENT: return present;
            default:
                return null;
        }
    }

    /**
     * All nine columns share minimum schema version 3000000.
     */
    public enum SaveableField implements DbField {
        BT_LEVEL(Integer.class),
        BT_SCALE(Integer.class),
        BT_HEALTH(Integer.class),
        BT_PLUGGED(Integer.class),
        BT_STATUS(Integer.class),
        BT_TECH(String.class),
        BT_TEMP(Integer.class),
        BT_VOLT(Integer.class),
        BT_PRESENT(Boolean.class);
        final Class valueClass;
        final int minVersion;

        SaveableField(Class valueClass) {
            this.valueClass = valueClass;
            minVersion = 3000000;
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

    @Override
    @NonNull
    public final ContentValues toSessionContentValues(@NonNull ContentValues values,
                                                      @NonNull MeasurementManager.SessionPoint sessionPoint) {
        for (DbField field : SaveableField.values()) {
            final Object value = this.getFieldValue(field);
            DbUtils.putValue(values, field.getName() + sessionPoint.value, value);
        }

        return values;
    }

    @Override
    public ScheduleManager.Event getEvent() {
        // level is used as a raw number, so the threshold of 15 reads as a percentage only when
        // scale is 100. A missing level of -1 also counts as low.
        final boolean lowPowerState = level <= 15;
        final boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // Wireless charging counts as plugged in only on API 17 and above.
        final boolean pluggedIn =  plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);


        // BATTERY_LOW requires all three conditions. For example, level 10 while discharging with
        // plugged 0 gives BATTERY_LOW, but the same level while plugged into USB gives
        // BATTERY_OKAY.
        if (lowPowerState && !charging && !pluggedIn) {
            return ScheduleManager.Event.BATTERY_LOW;
        } else {
            return ScheduleManager.Event.BATTERY_OKAY;
        }
    }

    public final void loadFromIntent(@Nullable Intent batteryStatus) {
        if (batteryStatus == null) {
            return;
        }
        level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        // present defaults to true when the extra is missing, unlike the -1 defaults above.
        present = batteryStatus.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
    }
}
