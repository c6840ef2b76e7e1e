package com.raltatia.datacollection.schedules;

/**
 * A SchedulePeriodic is a time-based schedule with an additional period value.
 */
public class SchedulePeriodic extends TimeBasedSchedule
{
    public final long period;

    /**
     * delay goes to TimeBasedSchedule, while period is only stored here.
     */
    public SchedulePeriodic(ScheduleManager.Event base, long delay, long period)
    {
        super(base, delay);
        this.period = period;
    }
}
