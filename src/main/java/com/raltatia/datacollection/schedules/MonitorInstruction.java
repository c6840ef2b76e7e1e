package com.raltatia.datacollection.schedules;

/**
 * An instruction to start or end a monitor.
 */
public class MonitorInstruction
{
    EventMonitor monitor;

    MonitorInstruction()
    {
    }

    /**
     * The name must match a ScheduleManager.Event constant exactly, or valueOf throws.
     */
    public MonitorInstruction(String event)
    {
        monitor = ScheduleManager.Event.valueOf(event);
    }
}
