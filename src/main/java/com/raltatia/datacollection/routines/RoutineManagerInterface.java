/*
 * Routine operations that processCommand calls through a decorator: update, reset or delete
 * routines, run a routine's tasks for an event, and handle receivers and jobs.
 */
package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.List;

public interface RoutineManagerInterface
{
    void resetRoutines();

    void updateRoutine(Routine routine);

    void performTasksForEvent(ScheduleManager.Event event, String routineName);

    void deleteRoutine(String routineName);

    void deleteRoutines(List<String> allRoutineNames);

    void scheduleReceivers();

    void cancelJobs();
}
