/*
 * Pairs a measurement with the schedule that triggers it, plus a name, interrupting sessions and a
 * save flag, assembled through the nested Builder. build() copies the routine name into periodic
 * and one-shot schedules, then rejects a missing measurement or schedule. equals and hashCode
 * depend on name and save alone.
 */
package com.raltatia.datacollection.routines;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Expose
public class Routine implements Serializable {
    public final String name;
    final Schedule schedule;
    private final Measurement measurement;
    /**
     * The same list object the builder held, not a copy, so later addInterrupter calls on that
     * builder show up here.
     */
    @NonNull
    List<Session> interrupters;
    /**
     * True unless the builder's doNotSave() was called.
     */
    final boolean save;

    public static class Builder {
        private final List<Session> interrupters;
        private Measurement measurement;
        private String name;
        private Schedule schedule;
        private boolean save;

        /**
         * Defaults: no interrupters, and save set to true.
         */
        public Builder() {
            this.interrupters = new ArrayList<>();
            this.save = true;
        }

        @NonNull
        @Expose
        public Builder setMeasurementSchedule(Measurement measurement, Schedule schedule) {
            this.measurement = measurement;
            this.schedule = schedule;
            return this;
        }

        @NonNull
        @Expose
        public Builder addInterrupter(Session session) {
            this.interrupters.add(session);
            return this;
        }

        @NonNull
        @Expose
        public Builder doNotSave() {
            this.save = false;
            return this;
        }

        @NonNull
        @Expose
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @NonNull
        @Expose
        public Routine build() {
            // Periodic and one-shot schedules receive the routine name. This happens before the
            // null check below, so a build that throws has still written the name into the
            // schedule.
            if (this.schedule instanceof SchedulePeriodic) {
                ((SchedulePeriodic) this.schedule).routineName = this.name;
            }
            if (this.schedule instanceof ScheduleOneShot) {
                ((ScheduleOneShot) this.schedule).routineName = this.name;
            }
            // Only measurement and schedule are required; a null name passes.
            if (this.measurement == null || this.schedule == null) {
                throw new NullPointerException();
            }
            return new Routine(this, (byte) 0);
        }
    }

    Routine(Builder routineBuilder, byte b) {
        this(routineBuilder);
    }

    @Expose
    public static Builder getBuilder() {
        return new Builder();
    }

    private Routine(@NonNull Builder builder) {
        this.name = builder.name;
        this.measurement = builder.measurement;
        this.schedule = builder.schedule;
        this.interrupters = builder.interrupters;
        this.save = builder.save;
    }

    /**
     * Unwraps a MeasurementManager.MeasurementClass to the measurement it returns; any other
     * measurement is returned as stored.
     */
    public final Measurement getMeasurement() {
        if (this.measurement instanceof MeasurementManager.MeasurementClass) {
            return ((MeasurementManager.MeasurementClass) this.measurement).getMeasurement();
        }
        return this.measurement;
    }

    /**
     * Two routines with the same name and save flag are equal even when their measurements,
     * schedules or interrupters differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Routine routine = (Routine) o;
        if (this.save != routine.save) {
            return false;
        }
        if (this.name != null) {
            return this.name.equals(routine.name);
        }
        return routine.name == null;
    }

    @Override
    public int hashCode() {
        // Matches equals. For example, save true with a null name gives 1 × 31 + 0 = 31.
        return (this.save ? 1 : 0) * 31 + (this.name != null ? this.name.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Routine{save=");
        sb.append(this.save);
        sb.append(", name='");
        sb.append(this.name);
        sb.append(", measurement=");
        sb.append(this.measurement);
        sb.append(", schedule=");
        sb.append(this.schedule);
        sb.append(", interrupters=");
        sb.append(this.interrupters);
        sb.append('}');
        return sb.toString();
    }
}
