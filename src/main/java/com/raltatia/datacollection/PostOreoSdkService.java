/*
 * On newer Android versions, starts a routine by scheduling it through RoutineManagerJobService
 * with the same action, routine, event and routine-name list it was given.
 */
package com.raltatia.datacollection;

import android.content.Context;

import com.raltatia.datacollection.jobs.RoutineManagerJobService;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.List;

public class PostOreoSdkService implements RoutineSdkService {

    @Override
    public final void startRoutine(Context context, String action, Routine routine, ScheduleManager.Event event, List<String> list) {
        String text = "start() called with: context = [";
        StringBuilder stringBuilder = new StringBuilder(text);
        stringBuilder.append(context);
        stringBuilder.append("], action = [");
        stringBuilder.append(action);
        stringBuilder.append("], routine = [");
        // A null routine is written as the text null, because reading routine.name on it would
        // throw a NullPointerException.
        text = "null";
        stringBuilder.append(routine != null ? routine.name : text);
        stringBuilder.append("], event = [");
        stringBuilder.append(event);
        stringBuilder.append("], routineList = [");
        stringBuilder.append(list);
        stringBuilder.append("]");
        RoutineManagerJobService.schedule(context, action, routine, event, list);
    }
}
