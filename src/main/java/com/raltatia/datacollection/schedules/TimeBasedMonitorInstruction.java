package com.raltatia.datacollection.schedules;

/**
 * A TimeBasedMonitorInstruction holds the name and delay of a time-based monitor.
 */
public class TimeBasedMonitorInstruction extends MonitorInstruction
{
    public final long delay;
    public final String name;

    TimeBasedMonitorInstruction(String name, long delay)
    {
        // Defaults to PERIODIC. ScheduleManager dispatches on the instruction's class, not on this
        // field.
        monitor = ScheduleManager.Event.PERIODIC;
        this.delay = delay;
        this.name = name;
    }
}
