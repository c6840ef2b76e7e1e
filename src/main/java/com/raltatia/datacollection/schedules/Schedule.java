package com.raltatia.datacollection.schedules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Schedule has a name and a list of interrupter events.
 */
public class Schedule implements Serializable
{
    public String name;
    /**
     * Starts empty. The ScheduleByEvent and ScheduleBySession constructors replace it with their
     * builder's list.
     */
    List<ScheduleManager.Event> interrupterEvents = new ArrayList<>();

    @Override
    public String toString()
    {
        return "Schedule{" +
                "name='" + name + '\'' +
                ", interrupterEvents=" + interrupterEvents +
                '}';
    }
}
