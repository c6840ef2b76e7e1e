/*
 * Combines the core, speed-test and public-IP results of one speed run into a single Saveable that
 * writes every part into one row of the speed table. A Builder collects the parts keyed by their
 * class. The static column helpers give the column list for table creation and the column
 * statements for upgrades, both in the order core, speed, public IP.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.base.PublicIpMeasurementResult;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.HashMap;
import java.util.List;

public class CoreSpeedMeasurementResult implements Saveable, SessionSaveable {
    /**
     * One entry per result class; iteration follows HashMap order, so the order in which parts
     * write is not fixed.
     */
    @NonNull
    private final HashMap<Class, Saveable> savedValues;
    private String name;

    private CoreSpeedMeasurementResult(@NonNull Builder builder) {
        this.name = builder.name;
        this.savedValues = builder.savedValues;
    }

    /**
     * The byte argument is never read; this constructor only opens the private one to the package.
     */
    CoreSpeedMeasurementResult(Builder builder, byte marker) {
        this(builder);
    }

    /**
     * Returns comma-joined column definitions for create table, in the order core, speed, public
     * IP.
     */
    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        String returnStr = "";
        returnStr += CoreMeasurementResult.getDbFields(addSuffixes);
        returnStr += ",";
        returnStr += SpeedMeasurementResult.getDbFields(addSuffixes);
        returnStr += ",";
        returnStr += PublicIpMeasurementResult.getColumnNames(addSuffixes);

        return returnStr;
    }

    /**
     * Appends the speed and public-IP statements to the list the core helper returns, so one list
     * covers all three parts for the version range.
     */
    @NonNull
    public static List<String> getColumnNamesForUpgrade(
            int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        List<String> dbFieldsForRange = CoreMeasurementResult.getDbFieldsForRange(
                newVersion, oldVersion, tableName, addSuffixes);
        dbFieldsForRange.addAll(SpeedMeasurementResult.getDbFieldsForRange(
                newVersion, oldVersion, tableName, addSuffixes));
        dbFieldsForRange.addAll(PublicIpMeasurementResult.getColumnNames(
                newVersion, oldVersion, tableName, addSuffixes));
        return dbFieldsForRange;
    }

    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues values) {

        // The name column is always written as the literal "test" here, not taken from the name
        // field.
        values.put("name", "test");

        for (Saveable saveable : this.savedValues.values()) {
            saveable.toContentValues(values);
        }


        return values;
    }

    @NonNull
    @Override
    public final ContentValues toSessionContentValues(@NonNull ContentValues values,
                                                MeasurementManager.SessionPoint sessionPoint) {

        // Writes the name field, which comes from Builder.name; add never sets it. Each part must
        // also be a SessionSaveable, or the cast below throws ClassCastException.
        values.put("name", this.name);

        for (Saveable sessionSaveable : this.savedValues.values()) {
            ((SessionSaveable) sessionSaveable).toSessionContentValues(values, sessionPoint);
        }

        return values;
    }

    @NonNull
    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    static class Builder {
        String name;
        final HashMap<Class, Saveable> savedValues = new HashMap<>();

        @NonNull
        final Builder add(@Nullable Saveable saveable) {

            // Null parts are skipped, and a second part of the same class replaces the first.
            if (saveable != null) {
                this.savedValues.put(saveable.getClass(), saveable);
            }

            return this;
        }
    }
}
