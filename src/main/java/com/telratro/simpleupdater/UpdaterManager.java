package com.telratro.simpleupdater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.simpleupdater.models.Update;

public class UpdaterManager {
    @Nullable
    private static AlarmManager getAlarmManager(@NonNull Context context) {
        // "alarm" is the platform's alarm service name; null means the service is not available.
        return (AlarmManager) context.getSystemService("alarm");
    }

    @NonNull
    private static PendingIntent createAlarmIntent(@NonNull Context context, String u) {
        Intent intent = createServiceIntent(context, "com.telratro.simpleupdater.action.ALARM");
        if (u != null) {
            intent.putExtra("url", u);
        }
        // Request code 0 and the same action give the same PendingIntent whether or not the url
        // extra is set, so cancelAlarm can match the one setAlarm registered. 268435456 is
        // FLAG_UPDATE_CURRENT, which replaces the stored extras.
        return PendingIntent.getService(context, 0, intent, 268435456);
    }

    @NonNull
    private static Intent createServiceIntent(@NonNull Context context, @NonNull String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, UpdaterService.class);
        return intent;
    }

    /**
     * Does nothing when no alarm manager is available.
     */
    public static void cancelAlarm(@NonNull Context context) {
        AlarmManager m = getAlarmManager(context);
        if (m == null) {
            return;
        }
        m.cancel(createAlarmIntent(context, null));
    }

    public static void check(@NonNull Context context, @NonNull String u) {
        Intent intent = createServiceIntent(context, "com.telratro.simpleupdater.action.CHECK");
        intent.putExtra("url", u);
        context.startService(intent);
    }

    public static void clean(@NonNull Context context) {
        context.startService(createServiceIntent(context, "com.telratro.simpleupdater.action.CLEAN"));
    }

    /**
     * c is the delay before the first check and i the repeat interval, both in milliseconds. Type
     * 1 is RTC, so the alarm is not delivered while the device sleeps. Delivery is inexact, so the
     * system may batch or shift it.
     */
    public static void setAlarm(@NonNull Context context, @NonNull String u, long c, long i) {
        AlarmManager m = getAlarmManager(context);
        if (m == null) {
            return;
        }
        PendingIntent p = createAlarmIntent(context, u);
        m.setInexactRepeating(1, System.currentTimeMillis() + c, i, p);
    }

    public static void update(@NonNull Context context, @NonNull Update u) {
        Intent intent = createServiceIntent(context, "com.telratro.simpleupdater.action.UPDATE");
        intent.putExtra("update", u);
        context.startService(intent);
    }
}
