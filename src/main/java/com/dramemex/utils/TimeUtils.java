/*
 * Formats durations as h:mm:ss or m:ss strings and wraps Thread.sleep with a boolean result.
 */
package com.dramemex.utils;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

public class TimeUtils {
    public static @NonNull String makeString(long seconds) {
        return makeString(seconds, true);
    }

    @SuppressLint("DefaultLocale")
    public static @NonNull String makeString(long seconds, boolean includeHours) {
        long hr = seconds / 3600;
        // For example 3725 seconds gives hr 1, min 2, sec 5, formatted as "1:02:05".
        long min = seconds % 3600 / 60;
        long sec = seconds % 60;
        if (!includeHours) {
            // Folding hours into minutes turns 3725 seconds into "62:05".
            min += hr * 60;
            hr = 0;
        }

        if (hr > 0) {
            return String.format("%d:%02d:%02d", hr, min, sec);
        } else {
            return String.format("%d:%02d", min, sec);
        }
    }

    public static @NonNull String makeStringMs(long milliseconds, boolean includeHours) {
        // Integer division drops the remainder, so 1999 ms becomes 1 second.
        long seconds = milliseconds / 1000;
        return TimeUtils.makeString(seconds, includeHours);
    }

    public static boolean sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (Exception ignored) {
            // Returns false when interrupted, which clears the thread's interrupt flag, or when
            // given a negative time.
            return false;
        }
        return true;
    }
}
