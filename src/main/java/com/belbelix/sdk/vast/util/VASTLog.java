package com.belbelix.sdk.vast.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Log of the VAST parser and player.
 */
public final class VASTLog {

    private static final String TAG = "BelbelixVAST";

    private VASTLog() {
    }

    public static void d(@NonNull String message) {
        Log.d(TAG, message);
    }

    public static void e(@NonNull String message) {
        Log.e(TAG, message);
    }

    public static void e(@NonNull String message, @Nullable Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
