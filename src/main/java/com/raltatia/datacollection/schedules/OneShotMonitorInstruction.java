package com.raltatia.datacollection.schedules;

/**
 * Describes how to start a one-shot ScheduleManager.Event.
 */
public class OneShotMonitorInstruction extends TimeBasedMonitorInstruction
{
    public OneShotMonitorInstruction(String name, long delay)
    {
        super(name, delay);
        monitor = ScheduleManager.Event.ONE_SHOT;
    }
}
