/*
 * On older Android versions, starts a routine by passing the action, routine, event and
 * routine-name list straight to RoutineService.start.
 */
package com.raltatia.datacollection;

import android.content.Context;

import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.List;

public class PreOreoRoutineService implements RoutineSdkService {

    @Override
    public final void startRoutine(Context context, String action, Routine routine, ScheduleManager.Event event, List<String> list) {
        String prefix = "start() called with: action = [";
        StringBuilder stringBuilder = new StringBuilder(prefix);
        stringBuilder.append(action);
        stringBuilder.append("], routine = [");
        // The routine is appended as an object rather than by its name field, so a null routine
        // just yields the text null.
        stringBuilder.append(routine);
        stringBuilder.append("], event = [");
        stringBuilder.append(event);
        stringBuilder.append("], routineName = [");
        stringBuilder.append(list);
        stringBuilder.append("]");
        RoutineService.start(context, action, routine, event, list);
    }
}
