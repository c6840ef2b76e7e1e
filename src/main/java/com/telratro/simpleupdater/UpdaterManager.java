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
        // null means the service is not available.
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @NonNull
    private static PendingIntent createAlarmIntent(@NonNull Context context, String url) {
        Intent intent = createServiceIntent(context, UpdaterService.ACTION_ALARM);
        if (url != null) {
            intent.putExtra(UpdaterService.EXTRA_URL, url);
        }
        // Request code 0 and the same action give the same PendingIntent whether or not the url
        // extra is set, so cancelAlarm can match the one setAlarm registered. FLAG_CANCEL_CURRENT
        // cancels any existing one and creates it anew with the current extras.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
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
        AlarmManager alarmManager = getAlarmManager(context);
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(createAlarmIntent(context, null));
    }

    public static void check(@NonNull Context context, @NonNull String url) {
        Intent intent = createServiceIntent(context, UpdaterService.ACTION_CHECK);
        intent.putExtra(UpdaterService.EXTRA_URL, url);
        context.startService(intent);
    }

    public static void clean(@NonNull Context context) {
        context.startService(createServiceIntent(context, UpdaterService.ACTION_CLEAN));
    }

    /**
     * delay is the time before the first check and interval the repeat interval, both in
     * milliseconds. An RTC alarm is not delivered while the device sleeps. Delivery is inexact,
     * so the system may batch or shift it.
     */
    public static void setAlarm(@NonNull Context context, @NonNull String url, long delay, long interval) {
        AlarmManager alarmManager = getAlarmManager(context);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = createAlarmIntent(context, url);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + delay, interval, pendingIntent);
    }

    public static void update(@NonNull Context context, @NonNull Update update) {
        Intent intent = createServiceIntent(context, UpdaterService.ACTION_UPDATE);
        intent.putExtra(UpdaterService.EXTRA_UPDATE, update);
        context.startService(intent);
    }
}
