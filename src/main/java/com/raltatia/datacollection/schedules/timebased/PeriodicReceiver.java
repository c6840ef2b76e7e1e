package com.raltatia.datacollection.schedules.timebased;

import android.app.PendingIntent;
import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.PeriodicMonitorInstruction;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fires PERIODIC events for named routines: from alarms (periods of a minute or more), which it
 * sets again one period later, or from timers that ScheduleManager keeps here.
 */
public class PeriodicReceiver extends AlarmReceiver {
    static final String EXTRA_PERIOD = "alarm_period";
    /**
     * The base routines are refreshed once a day.
     */
    static final long REFRESH_PERIOD_MS = 86400000L;
    private static final Map<String, Timer> timers = new ConcurrentHashMap<>();

    public PeriodicReceiver() {
    }

    public static PeriodicReceiver getInstance() {
        return SingletonHolder.instance;
    }

    public static Intent createIntent(String name) {
        return createIntent(PeriodicReceiver.class, name);
    }

    public static PendingIntent getPendingIntent(String name) {
        return pendingIntent(createIntent(name));
    }

    public static void setAlarm(PeriodicMonitorInstruction instruction, long time) {
        Intent intent = createIntent(instruction.name);
        intent.putExtra(EXTRA_PERIOD, instruction.period);
        setAlarm(intent, time);
    }

    public static void cancelTimer(String name) {
        Timer timer = timers.remove(name);
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void storeTimer(String name, Timer timer) {
        timers.put(name, timer);
    }

    public static void resetAlarms() {
        for (String name : timers.keySet()) {
            cancelTimer(name);
        }
        resetAlarms(PeriodicReceiver.class);
    }

    /**
     * Sets the alarm of the next daily refresh of the base routines.
     */
    public static void scheduleNextRefresh() {
        setAlarm(new Intent(RaltaTiaNdcSdk.context, PeriodicReceiver.class),
                getInstance().timeSource.now() + REFRESH_PERIOD_MS);
    }

    @Override
    final ScheduleManager.Event event() {
        return ScheduleManager.Event.PERIODIC;
    }

    @Override
    final void onFired(String name, Intent intent) {
        long period = intent.getLongExtra(EXTRA_PERIOD, 0L);
        if (period <= 0L) {
            return;
        }
        long next = timeSource.now() + period;
        AlarmDatabase.getInstance().replaceAlarm(name, next);
        setAlarm(intent, next);
    }

    private static final class SingletonHolder {
        private static final PeriodicReceiver instance = new PeriodicReceiver();
    }
}
