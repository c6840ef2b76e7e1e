/*
 * Runs update checks through UpdaterManager against a server URL, given directly or as a string
 * resource. The resource overloads return without doing anything when the string is empty. check
 * can also schedule repeating checks through setAlarm, so the string-resource forms resolve the
 * URL once and hand it to the string forms.
 */
package com.dramemex.managers;

import android.app.AlarmManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.telratro.simpleupdater.UpdaterManager;

import java.util.concurrent.TimeUnit;

public class UpdateManager {
    /**
     * 24 hours is 86,400,000 ms, the interval check passes when setAlarm is true.
     */
    private static final long ALARM_INTERVAL = TimeUnit.HOURS.toMillis(24);

    public static void check(@NonNull Context context, @StringRes int server, boolean setAlarm) {
        String url = context.getString(server);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        check(context, url, setAlarm);
    }

    public static void check(@NonNull Context context, @NonNull String url, boolean setAlarm) {
        UpdaterManager.check(context, url);

        if (setAlarm) {
            setAlarm(context, url, ALARM_INTERVAL);
        }
    }

    public static void setAlarm(@NonNull Context context, @StringRes int server, long interval) {
        String url = context.getString(server);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        setAlarm(context, url, interval);
    }

    public static void setAlarm(@NonNull Context context, @NonNull String url, long interval) {
        // Forwards both the caller's interval and AlarmManager.INTERVAL_DAY to UpdaterManager.
        UpdaterManager.setAlarm(context, url, interval, AlarmManager.INTERVAL_DAY);
    }
}
