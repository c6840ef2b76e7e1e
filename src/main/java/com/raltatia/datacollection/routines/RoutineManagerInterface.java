package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.List;

/**
 * These are the operations processCommand dispatches to, one for each bundle action.
 */
public interface RoutineManagerInterface
{
    void deleteAll();

    void addRoutine(Routine routine);

    void handleEvent(ScheduleManager.Event event, String routineName);

    void removeRoutine(String routineName);

    void removeRoutines(List<String> allRoutineNames);

    void cancelAlarms();

    void cancelJobs();
}
