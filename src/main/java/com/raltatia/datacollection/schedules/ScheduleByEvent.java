package com.raltatia.datacollection.schedules;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScheduleByEvent is comprised of a set of measurement events on which it
 * should be scheduled.
 */
@Expose
public class ScheduleByEvent extends Schedule
{
    @NonNull
    public List<ScheduleManager.Event> measurementEvents = new ArrayList<>();

    /**
     * The builder's lists are taken by reference, not copied. Events added to the builder after
     * build() therefore also appear in the built schedule.
     */
    private ScheduleByEvent(@NonNull ScheduleByEvent.ScheduleByEventBuilder builder)
    {
        name = builder.name;
        measurementEvents = builder.measurementEvents;
        interrupterEvents = builder.interrupterEvents;
    }

    @Expose
    public static ScheduleByEvent.ScheduleByEventBuilder getBuilder()
    {
        return new ScheduleByEvent.ScheduleByEventBuilder();
    }

    /**
     * An ScheduleByEventBuilder is a tool to create {@link ScheduleByEvent}s.
     * Use {@link ScheduleByEvent#getBuilder()} to get one.
     */
    @Expose
    public static class ScheduleByEventBuilder
    {
        /**
         * Only code in this package can set name, so a schedule built without doing so has a null
         * name.
         */
        String name;
        final List<ScheduleManager.Event> interrupterEvents = new ArrayList<>();
        final List<ScheduleManager.Event> measurementEvents = new ArrayList<>();

        @NonNull
        @Expose
        public ScheduleByEvent.ScheduleByEventBuilder addMeasurementEvent(
                ScheduleManager.Event event)
        {
            // Duplicates and nulls are kept, in insertion order.
            measurementEvents.add(event);
            return this;
        }

        @NonNull
        @Expose
        public ScheduleByEvent build()
        {
            return new ScheduleByEvent(this);
        }
    }
}
