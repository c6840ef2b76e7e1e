/*
 * Merges several saveables, at most one per class, into one set of row values. ResultBuilder
 * gathers them in a class-keyed map that the constructor takes over as is. Both toContentValues
 * methods write the name, then let each saveable add its own columns. The static helpers supply
 * the matching create-table column list and upgrade statements.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.raltatia.datacollection.measurements.base.ReportMeasurementResult;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Report result made of several saveables, one per saveable class.
 */
public class CoreReportMeasurementResult implements Saveable, SessionSaveable {
    private String name = "";

    @NonNull
    private final HashMap<Class, Saveable> saveables;

    static class ResultBuilder {
        String name;
        final HashMap<Class, Saveable> saveables = new HashMap<Class, Saveable>();

        @NonNull
        final ResultBuilder add(@NonNull Saveable saveable) {
            // Adding a second saveable of the same class replaces the first.
            this.saveables.put(saveable.getClass(), saveable);
            return this;
        }
    }

    public static ResultBuilder builder() {
        return new ResultBuilder();
    }

    public static String sqlColumns(DbUtils.AddSuffixes addSessionSuffixes) {
        List<String> cols = new ArrayList<String>();
        // Joins core measurement columns, then report columns, with commas for use inside a create
        // table statement.
        cols.add(CoreMeasurementResult.getDbFields(addSessionSuffixes));
        cols.add(ReportMeasurementResult.getColumnNames(addSessionSuffixes));
        return TextUtils.join(",", cols);
    }

    @NonNull
    public static List<String> upgradeSql(int newVersion, int oldVersion, String table, DbUtils.AddSuffixes addSessionSuffixes) {
        List<String> changelog = CoreMeasurementResult.getDbFieldsForRange(newVersion, oldVersion, table, addSessionSuffixes);
        changelog.addAll(ReportMeasurementResult.getColumnNamesRange(newVersion, oldVersion, table, addSessionSuffixes));
        return changelog;
    }

    CoreReportMeasurementResult(@NonNull ResultBuilder resultBuilder) {
        this.name = resultBuilder.name;
        // The map is shared, not copied, so later adds to the builder change this result.
        this.saveables = resultBuilder.saveables;
    }

    @Override
    @NonNull
    public final ContentValues toContentValues(@NonNull ContentValues values) {
        values.put("name", name);
        // HashMap order is unspecified, so if two saveables write the same key, the value that
        // survives is not fixed.
        for (Saveable saveable : this.saveables.values()) {
            saveable.toContentValues(values);
        }

        return values;
    }

    @Override
    @NonNull
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    @Override
    @NonNull
    public final ContentValues toSessionContentValues(@NonNull ContentValues values, MeasurementManager.SessionPoint sessionPoint) {
        values.put("name", name);
        // Every stored saveable must also implement SessionSaveable, or the cast inside the loop
        // throws ClassCastException.
        for (Saveable saveable : this.saveables.values()) {
            ((SessionSaveable) saveable).toSessionContentValues(values, sessionPoint);
        }

        return values;
    }
}
