/*
 * Sleeps the current thread for a duration given in any TimeUnit.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static void sleep(long time, @NonNull TimeUnit timeUnit)
            throws InterruptedException {
        // toMillis truncates, so a duration under one millisecond, such as 500 microseconds,
        // becomes a zero-length sleep.
        Thread.sleep(timeUnit.toMillis(time));
    }
}
