/*
 * Holds one name plus at most one sub-result per class and writes them all into a single
 * ContentValues row. Sub-results come in through addSubResult or the Builder, both keyed by class.
 * The write methods pass the same values object through each sub-result in turn.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.HashMap;

/**
 * A generic result, containing one result for multiple types
 */
@Expose
public class GenericMeasurementResult implements Saveable, SessionSaveable {
    /**
     * Keyed by class, so a second result of the same class replaces the first.
     */
    protected HashMap<Class, Saveable> subResults;
    protected String name = "";

    public GenericMeasurementResult() {
        this.subResults = new HashMap<>();
    }

    protected GenericMeasurementResult(@NonNull Builder builder) {
        this.name = builder.name;
        // The builder's map is used as is, so later additions to that builder also change this
        // result.
        this.subResults = builder.subResults;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    @NonNull
    public ContentValues toContentValues(@NonNull ContentValues values) {
        // Written before the sub-results, so a sub-result that puts its own "name" key overwrites
        // this one. The map's iteration order is not defined.
        values.put("name", this.name);
        for (Saveable result : this.subResults.values()) {
            result.toContentValues(values);
        }
        return values;
    }

    @Override
    @NonNull
    public ContentValues toSessionContentValues(@NonNull ContentValues values, MeasurementManager.SessionPoint sessionPoint) {
        values.put("name", this.name);
        for (Saveable result : this.subResults.values()) {
            ((SessionSaveable) result).toSessionContentValues(values, sessionPoint);
        }
        return values;
    }

    public final Saveable addSubResult(Class cls, Saveable saveable) {
        // Returns the sub-result previously stored for that class, or null if there was none.
        return this.subResults.put(cls, saveable);
    }

    @NonNull
    @Override
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    @Expose
    public Saveable getSubResult(Class cls) {
        return this.subResults.get(cls);
    }

    static class Builder {
        final HashMap<Class, Saveable> subResults = new HashMap<>();
        /**
         * Stays null unless set before build, and build carries it into the result's name.
         */
        String name;

        @NonNull
        final Builder addResult(@NonNull Saveable result) {
            this.subResults.put(result.getClass(), result);
            return this;
        }

        @NonNull
        final GenericMeasurementResult build() {
            return new GenericMeasurementResult(this);
        }
    }
}
