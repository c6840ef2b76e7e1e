/*
 * Combines the core, video and public-IP results of one video run into a single Saveable that
 * writes every part into one row of the video table. The Builder gathers the parts keyed by class.
 * The static helpers give the column list used by CoreVideoDatabase.onCreate and the upgrade
 * statements used by its onUpgrade, both in the order core, video, public IP.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.base.PublicIpMeasurementResult;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.measurements.videotest.VideoMeasurementResult;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.HashMap;
import java.util.List;

public class CoreVideoMeasurementResult implements Saveable, SessionSaveable {

    /**
     * One entry per result class; parts are visited in HashMap order.
     */
    @NonNull
    private final HashMap<Class, Saveable> savedValues;
    /**
     * The empty default is overwritten by the constructor with Builder.name, which add never sets.
     */
    private String name = "";

    private CoreVideoMeasurementResult(@NonNull Builder builder) {
        this.name = builder.name;
        this.savedValues = builder.savedValues;
    }

    /**
     * The byte argument is never read; this constructor only opens the private one to the package.
     */
    CoreVideoMeasurementResult(Builder builder, byte marker) {
        this(builder);
    }

    /**
     * Builds the comma-joined core, video and public-IP column definitions that CoreVideoDatabase
     * places after the SemiVariable columns.
     */
    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        String str = "";
        str = str + CoreMeasurementResult.getDbFields(addSuffixes);
        str = str + ",";
        str = str + VideoMeasurementResult.getColumnNames(addSuffixes);
        str = str + ",";
        return str + PublicIpMeasurementResult.getColumnNames(addSuffixes);
    }

    /**
     * Appends the video and public-IP statements to the list the core helper returns, giving
     * onUpgrade one list for the version range.
     */
    @NonNull
    public static List<String> getColumnNamesForUpgrade(
            int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        List<String> dbFieldsForRange = CoreMeasurementResult.getDbFieldsForRange(
                newVersion, oldVersion, tableName, addSuffixes);
        dbFieldsForRange.addAll(VideoMeasurementResult.getColumnNamesForRange(
                newVersion, oldVersion, tableName, addSuffixes));
        dbFieldsForRange.addAll(PublicIpMeasurementResult.getColumnNames(
                newVersion, oldVersion, tableName, addSuffixes));
        return dbFieldsForRange;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Add fields to a contentValues
     *
     * @param contentValues to add fields to
     * @return modified contentValues
     */
    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        new StringBuilder("toContentValues() called with: contentValues = [").append(
                contentValues).append("]");

        // Writes the name field first; each part then adds its own columns to the same
        // ContentValues.
        contentValues.put("name", this.name);

        for (Saveable saveable : this.savedValues.values()) {
            saveable.toContentValues(contentValues);
        }

        return contentValues;
    }

    @NonNull
    @Override
    public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues,
                                                MeasurementManager.SessionPoint sessionPoint) {

        contentValues.put("name", this.name);

        // Each part must also be a SessionSaveable, or this cast throws ClassCastException.
        for (Saveable sessionSaveable : this.savedValues.values()) {
            ((SessionSaveable) sessionSaveable).toSessionContentValues(contentValues, sessionPoint);
        }

        return contentValues;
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
