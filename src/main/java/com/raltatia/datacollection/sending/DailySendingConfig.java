/*
 * Schedules the daily send around local midnight, shifted by a per-install random offset of up to
 * 12 hours either way. The offset is kept in shared preferences, so it stays fixed across runs.
 * sendIfDue follows the standard check in AllDataUploader: it loads times from SendingDatabase
 * once, skips for an hour after the last check time, and then asks isSendAllowed using an interval
 * that ends at the next shifted day start.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

public class DailySendingConfig {
    static long lastSendTime;
    // 46800000 lies outside the random range and marks an offset not chosen yet
    private static Integer hourOffset = 46800000;
    private static long lastCheckTime;

    /**
     * Example: 2 hours before the next local midnight with an offset of +30 minutes gives 2 h - 1
     * h + 0.5 h = 1.5 h. A result below zero wraps forward one day, and a result above one day
     * wraps back one day.
     */
    public static long millisUntilSend(long currentTime) {
        long delay = nextDayStart(currentTime, (long) TimeZone.getDefault().getOffset(System.currentTimeMillis())) - currentTime;
        delay -= 3600000;
        delay += (long) getRandomOffset();
        if (delay < 0) {
            delay += 86400000;
        }
        return delay > 86400000 ? delay - 86400000 : delay;
    }

    private static long nextDayStart(long currentTime, long timezoneOffset) {
        // Rounds up to the next UTC day boundary and subtracts the offset. Example with UTC+2 at
        // 23:00 UTC: the next UTC midnight minus 2 h is 22:00 UTC, which is already past, so one
        // day is added, giving the next local midnight.
        long dayStart = ((long) Math.ceil(((double) currentTime) / 8.64E7d)) * 86400000;
        dayStart -= timezoneOffset;
        if (dayStart < currentTime) {
            dayStart += 86400000;
        }
        return dayStart;
    }

    static boolean sendIfDue() {
        boolean due;
        if (lastCheckTime == 0) {
            lastCheckTime = SendingDatabase.getInstance().getLastTimeForSchedule(SendSingleDatabase.SendSchedule.DAILY);
        }
        if (System.currentTimeMillis() < lastCheckTime + 3600000) {
            due = false;
        } else {
            if (lastSendTime == 0) {
                lastSendTime = SendingDatabase.getInstance().getLastPartialSuccessTime(SendSingleDatabase.SendSchedule.DAILY);
                Long.valueOf(lastSendTime);
            } else {
                Long.valueOf(lastSendTime);
            }
            if (lastSendTime == 0) {
                // Without any recorded send, the reference becomes the install time minus two
                // days.
                lastSendTime = Utils.getAppInstallTime(RaltaTiaNdcSdk.context) - 172800000;
                Long.valueOf(lastSendTime);
            } else if (lastSendTime > System.currentTimeMillis()) {
                SendingDatabase.getInstance().updateTimeForSchedule(SendSingleDatabase.SendSchedule.DAILY);
            }
            // The interval runs from the last send to the next day start shifted by the random
            // offset. The upper bound is that interval plus 16 hours (one day less eight hours).
            long minInterval = nextDayStart(lastSendTime, (long) getRandomOffset()) - lastSendTime;
            due = SendingConfig.getInstance().isSendAllowed(lastSendTime, minInterval, minInterval + 86400000 - 28800000);
            if (due) {
                lastSendTime = System.currentTimeMillis();
                Timer timer = new Timer();
                timer.schedule(new DailyResetTask(timer), 10000);
            }
        }
        return due;
    }

    private static int getRandomOffset() {
        if (hourOffset == null || hourOffset.intValue() == 46800000) {
            hourOffset = Integer.valueOf(PreferenceManager.getPreferences().getInt("pref_random_12_hour_offset", 46800000));
            if (hourOffset.intValue() == 46800000) {
                // nextInt(86400000) minus 12 hours gives an offset in the range [-12 h, +12 h),
                // which can never equal the 13-hour marker.
                int randomValue = new Random().nextInt(86400000);
                hourOffset = Integer.valueOf(randomValue - 43200000);
                PreferenceManager.getPreferences().edit().putInt("pref_random_12_hour_offset", hourOffset.intValue()).apply();
            }
        }
        return hourOffset.intValue();
    }
}
