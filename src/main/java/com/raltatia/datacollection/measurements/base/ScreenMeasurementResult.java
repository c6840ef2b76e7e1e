/*
 * Holds the screen on/off and keyguard-locked flags and writes them under the SCREEN_ON and
 * SCREEN_LOCKED keys. A lazily created static instance keeps the latest values: setScreenOn copies
 * into it, and ScreenMeasurement writes locked into both its own result and the instance. getEvent
 * turns the screen flag into SCREEN_ON, SCREEN_OFF or EMPTY, and the write methods read both flags
 * through getFieldValue.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class ScreenMeasurementResult implements Saveable,
        SessionSaveable {
    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static ScreenMeasurementResult instance;

    /**
     * Boxed so that null means not measured: getEvent then reports EMPTY and the column value is
     * null.
     */
    private Boolean screenOn;
    /**
     * Package-private so ScreenMeasurement can set it directly; it stays null if no
     * KeyguardManager was available.
     */
    Boolean locked;

    @Override
    @NonNull
    public final ScheduleManager.Event getEvent() {
        // For example, setScreenOn(false) gives SCREEN_OFF, and a result whose setScreenOn was
        // never called gives EMPTY.
        if (screenOn == null) {
            return ScheduleManager.Event.EMPTY;
        } else {
            return screenOn ? ScheduleManager.Event.SCREEN_ON : ScheduleManager.Event.SCREEN_OFF;
        }
    }

    /**
     * Fields that can be saved in the database
     */
    public enum SaveableField implements DbField {

        SCREEN_ON(3000000, Boolean.class),
        /**
         * Carries a higher minimum version than SCREEN_ON; that version travels with the constant
         * list into DbUtils.
         */
        SCREEN_LOCKED(3007000, Boolean.class);


        /**
         * Type of the values in the DB field
         */
        final Class valueClass;
        final int minVersion;

        /**
         * Constructor of a saveable field
         *
         * @param valueClass type of the field value
         */

        SaveableField(int minVersion, final Class valueClass) {
            this.valueClass = valueClass;
            this.minVersion = minVersion;
        }

        @Override
        public final String getName() {
            return name();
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

    /**
     *
     * @return the value stored for the given field
     */
    @Nullable
    private Object getFieldValue(DbField field) {
        // Identity comparison works because enum constants are single instances; any other field,
        // including null, gives null.
        if (field == SaveableField.SCREEN_ON) {
            return screenOn;
        }

        if (field == SaveableField.SCREEN_LOCKED) {
            return locked;
        }

        return null;
    }

    public static String getColumnNames(DbUtils.AddSuffixes suffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), suffixes);
    }

    @NonNull
    public static List<String> getColumnNamesRange(int newVersion, int oldVersion,
                                                   String tableName,
                                                   DbUtils.AddSuffixes suffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(),
                suffixes);
    }

    /**
     * Returns the singleton instance of this result
     *
     * @return the possibly new instance of this result
     */
    public static ScreenMeasurementResult getInstance() {
        if (instance == null) {
            instance = new ScreenMeasurementResult();
        }
        return instance;
    }

    @Override
    @NonNull
    public final ContentValues toContentValues(@NonNull final ContentValues contentValues) {
        for (DbField saveableField : SaveableField.values()) {
            DbUtils.putValue(contentValues, saveableField.getName(), getFieldValue(saveableField));
        }

        return contentValues;
    }

    @Override
    @NonNull
    public final ContentValues toSessionContentValues(@NonNull final ContentValues contentValues,
                                                      @NonNull final MeasurementManager
                                                              .SessionPoint sessionPoint) {
        for (DbField saveableField : SaveableField.values()) {
            DbUtils.putValue(contentValues, saveableField.getName() + sessionPoint.value,
                    getFieldValue(saveableField));
        }

        return contentValues;
    }

    public final void setScreenOn(final boolean screenOn) {
        this.screenOn = screenOn;
        // Mirrors the value into the singleton so getInstance reflects the latest screen state;
        // when called on the singleton itself, both writes hit the same object.
        getInstance().screenOn = screenOn;
    }
}
