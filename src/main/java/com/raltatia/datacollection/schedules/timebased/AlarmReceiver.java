package com.raltatia.datacollection.schedules.timebased;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineManagerHelper;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.TimeBasedEventMonitor;
import com.raltatia.datacollection.schedules.monitors.SdkBroadcastReceiver;

import java.util.Collections;

/**
 * The AlarmManager plumbing shared by the periodic and one-shot receivers: each named routine
 * gets one alarm whose intent carries its name. A broadcast without a name refreshes the base
 * routines.
 */
public abstract class AlarmReceiver extends SdkBroadcastReceiver implements EventMonitor, TimeBasedEventMonitor {
    static final String EXTRA_ROUTINE_NAME = "alarm_routine_name";

    public Clock timeSource = new RealClock();

    static Intent createIntent(Class<? extends AlarmReceiver> receiver, String name) {
        Intent intent = new Intent(RaltaTiaNdcSdk.context, receiver);
        intent.setAction(receiver.getName() + "." + name);
        intent.putExtra(EXTRA_ROUTINE_NAME, name);
        return intent;
    }

    static PendingIntent pendingIntent(Intent intent) {
        return PendingIntent.getBroadcast(RaltaTiaNdcSdk.context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static AlarmManager alarmManager() {
        return (AlarmManager) RaltaTiaNdcSdk.context.getSystemService(Context.ALARM_SERVICE);
    }

    public static void setAlarm(Intent intent, long time) {
        AlarmManager alarmManager = alarmManager();
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent(intent));
        }
    }

    public static void cancelAlarm(Intent intent) {
        AlarmManager alarmManager = alarmManager();
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent(intent));
        }
    }

    /**
     * Fires the intent at once, through the alarm service.
     */
    public static void scheduleAlarm(Intent intent) {
        setAlarm(intent, System.currentTimeMillis());
    }

    /**
     * Cancels the alarms of every stored routine name of this receiver.
     */
    static void resetAlarms(Class<? extends AlarmReceiver> receiver) {
        AlarmDatabase.getInstance();
        for (String name : AlarmDatabase.getAllNames()) {
            cancelAlarm(createIntent(receiver, name));
        }
    }

    /**
     * The event a named alarm of this receiver fires.
     */
    abstract ScheduleManager.Event event();

    /**
     * Called after the event of a named alarm has been dispatched.
     */
    abstract void onFired(String name, Intent intent);

    @Override
    protected final void handleIntent(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra(EXTRA_ROUTINE_NAME);
        if (name == null) {
            RoutineService.onEvent(ScheduleManager.Event.REFRESH_BASE_ROUTINES);
            return;
        }
        RoutineService.start(RaltaTiaNdcSdk.context, RoutineManagerHelper.ACTION_NEW_EVENT, null, event(),
                Collections.singletonList(name));
        onFired(name, intent);
    }

    @Override
    protected final void startReceiving() {
        // Alarms reach the receiver declared in the manifest; there is nothing to register.
    }

    @Override
    protected final void stopReceiving() {
    }
}
