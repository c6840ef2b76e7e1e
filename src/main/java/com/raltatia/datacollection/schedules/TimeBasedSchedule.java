package com.raltatia.datacollection.schedules;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A TimeBasedSchedule is a schedule constructed from an event and a delay, to which trigger
 * events can be added.
 */
public class TimeBasedSchedule extends Schedule
{
    /**
     * Public and mutable. addTriggerEvent appends to it and keeps duplicates and nulls.
     */
    @NonNull
    public final List<ScheduleManager.Event> triggerEvents = new ArrayList<>();
    public final long delay;
    public final ScheduleManager.Event event;
    public String routineName;

    /**
     * Event and delay are stored as given, with no checks.
     */
    public TimeBasedSchedule(ScheduleManager.Event event, long delay)
    {
        this.delay = delay;
        this.event = event;
    }

    @NonNull
    public final TimeBasedSchedule addTriggerEvent(ScheduleManager.Event event)
    {
        triggerEvents.add(event);
        return this;
    }
}
