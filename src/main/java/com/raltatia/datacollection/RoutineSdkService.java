/*
 * Common contract for starting a routine with an action, routine, event and routine-name list.
 * PostOreoSdkService implements it by scheduling a job, and PreOreoRoutineService by starting
 * RoutineService directly.
 */
package com.raltatia.datacollection;

import android.content.Context;

import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.List;

public interface RoutineSdkService {
    void startRoutine(Context context, String action, Routine routine, ScheduleManager.Event event, List<String> list);
}
