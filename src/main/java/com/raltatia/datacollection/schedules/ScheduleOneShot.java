package com.raltatia.datacollection.schedules;

/**
 * A time-based schedule that fires once, delay milliseconds after its event.
 */
public class ScheduleOneShot extends TimeBasedSchedule
{
    public ScheduleOneShot(ScheduleManager.Event event, long delay)
    {
        super(event, delay);
    }
}
