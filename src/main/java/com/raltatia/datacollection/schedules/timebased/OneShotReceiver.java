package com.raltatia.datacollection.schedules.timebased;

import android.content.Intent;

import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.PreferenceManager;

/**
 * Fires ONE_SHOT events for named routines, once each: a fired alarm is marked completed and is
 * not set again.
 */
public class OneShotReceiver extends AlarmReceiver {
    private static final String COMPLETED_PREFIX = "oneshot_completed_";

    public OneShotReceiver() {
    }

    public static OneShotReceiver getInstance() {
        return SingletonHolder.instance;
    }

    public static Intent createIntent(String name) {
        return createIntent(OneShotReceiver.class, name);
    }

    public static boolean isCompleted(String name) {
        return PreferenceManager.getPreferences().getBoolean(COMPLETED_PREFIX + name, false);
    }

    public static void complete(String name) {
        PreferenceManager.getPreferences().edit().putBoolean(COMPLETED_PREFIX + name, true).apply();
    }

    public static void resetAlarms() {
        resetAlarms(OneShotReceiver.class);
    }

    @Override
    final ScheduleManager.Event event() {
        return ScheduleManager.Event.ONE_SHOT;
    }

    @Override
    final void onFired(String name, Intent intent) {
        complete(name);
    }

    private static final class SingletonHolder {
        private static final OneShotReceiver instance = new OneShotReceiver();
    }
}
