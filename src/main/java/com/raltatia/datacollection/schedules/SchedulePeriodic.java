package com.raltatia.datacollection.schedules;

/**
 * A SchedulePeriodic is a time-based schedule with an additional period value.
 */
public class SchedulePeriodic extends TimeBasedSchedule
{
    public final long period2;

    /**
     * period goes to TimeBasedSchedule, while period2 is only stored here.
     */
    public SchedulePeriodic(ScheduleManager.Event base, long period, long period2)
    {
        super(base, period);
        this.period2 = period2;
    }
}
