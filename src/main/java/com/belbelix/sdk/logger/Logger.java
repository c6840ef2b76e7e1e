package com.belbelix.sdk.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * The SDK's log.
 */
public final class Logger {

    private static final String TAG = "Belbelix";

    private Logger() {
    }

    public static void info(@NonNull String message) {
        Log.i(TAG, message);
    }

    public static void debug(@NonNull String message) {
        Log.d(TAG, message);
    }

    public static void warn(@NonNull String message) {
        Log.w(TAG, message);
    }

    public static void error(@NonNull String message) {
        Log.e(TAG, message);
    }

    public static void error(@NonNull String message, @Nullable Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
