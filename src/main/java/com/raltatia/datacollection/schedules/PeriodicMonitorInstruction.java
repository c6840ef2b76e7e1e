/*
 * Carries a named repeating request: the delay from TimeBasedMonitorInstruction plus a period,
 * with its monitor set to PERIODIC. ScheduleManager sends periods below 60000 ms to a Timer and
 * longer ones to alarms.
 */
package com.raltatia.datacollection.schedules;

/**
 * A PeriodicMonitorInstruction describes how to start a periodic ScheduleManager.Event.
 */
public class PeriodicMonitorInstruction extends TimeBasedMonitorInstruction
{
    public final long period;

    public PeriodicMonitorInstruction(String name, long delay, long period)
    {
        super(name, delay);
        monitor = ScheduleManager.Event.PERIODIC;
        this.period = period;
    }

    @Override
    public String toString()
    {
        return "PeriodicMonitorInstruction{" +
                "delay=" + delay +
                ", period=" + period +
                ", name='" + name + '\'' +
                '}';
    }
}
