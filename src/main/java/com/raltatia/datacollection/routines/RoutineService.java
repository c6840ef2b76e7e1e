package com.raltatia.datacollection.routines;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.raltatia.datacollection.PostOreoSdkService;
import com.raltatia.datacollection.PreOreoRoutineService;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.RoutineSdkService;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs routine commands (bundles made by RoutineManagerHelper) on the RoutineManager. The static
 * helpers send a command either to this service or, when collection runs on jobs, to
 * RoutineManagerJobService.
 */
public class RoutineService extends Service {

    /**
     * Starts this service with one command.
     */
    public static void start(Context context, String action, Routine routine, ScheduleManager.Event event, List<String> routineNames) {
        Intent intent = new Intent(context, RoutineService.class);
        intent.putExtras(RoutineManagerHelper.createBundle(action, routine, event, routineNames));
        try {
            context.startService(intent);
        } catch (IllegalStateException ignored) {
            // Background start refused: the command is dropped.
        }
    }

    private static void send(String action, Routine routine, ScheduleManager.Event event, List<String> routineNames) {
        RoutineSdkService service = Utils.usesJobScheduler() ? new PostOreoSdkService() : new PreOreoRoutineService();
        service.startRoutine(RaltaTiaNdcSdk.context, action, routine, event, routineNames);
    }

    public static void addRoutine(Routine routine) {
        send(RoutineManagerHelper.ACTION_ADD_ROUTINE, routine, null, null);
    }

    public static void remove(String... routineNames) {
        send(RoutineManagerHelper.ACTION_DELETE_ROUTINE, null, null, Arrays.asList(routineNames));
    }

    /**
     * Reschedules the stored routines and their monitors.
     */
    public static void refresh() {
        onEvent(ScheduleManager.Event.REFRESH_BASE_ROUTINES);
    }

    public static void stopAll() {
        send(RoutineManagerHelper.ACTION_CANCEL_ALL_ALARMS, null, null, null);
    }

    public static void resetAll() {
        send(RoutineManagerHelper.ACTION_CANCEL_ALL_JOBS, null, null, null);
    }

    public static void clearRoutines() {
        send(RoutineManagerHelper.ACTION_DELETE_ALL, null, null, null);
    }

    /**
     * Dispatches an event that is not bound to one routine.
     */
    public static void onEvent(ScheduleManager.Event event) {
        send(RoutineManagerHelper.ACTION_NEW_EVENT, null, event, Collections.singletonList(event.name()));
    }

    public static void triggerEvent(ScheduleManager.Event event) {
        onEvent(event);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RaltaTiaNdcSdk.context = getApplicationContext();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.getString(RoutineManagerHelper.EXTRA_ACTION_NAME) != null) {
            RoutineManagerHelper.processCommand(extras, RoutineManager.getInstance());
        }
        return START_NOT_STICKY;
    }
}
