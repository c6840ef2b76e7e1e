package io.vallelin.common;

import android.util.Log;

/**
 * The SDK's log: it writes to the device log once {@link XTH} turns debugging on.
 */
public class XT {
    private static final String TAG = "XT";

    static volatile boolean enabled;

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void w(Throwable throwable) {
        if (enabled) {
            Log.w(TAG, throwable);
        }
    }
}
