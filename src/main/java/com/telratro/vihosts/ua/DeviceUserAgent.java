package com.telratro.vihosts.ua;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * A mobile browser user agent that names this device's Android version and model.
 */
public class DeviceUserAgent {

    private static String userAgent;

    @NonNull
    public static synchronized String get() {
        if (userAgent == null) {
            // Build fields can be null or empty (e.g. on test runtimes), so each one has a fallback.
            String release = TextUtils.isEmpty(Build.VERSION.RELEASE) ? "9" : Build.VERSION.RELEASE;
            String model = TextUtils.isEmpty(Build.MODEL) ? "Android" : Build.MODEL;
            userAgent = "Mozilla/5.0 (Linux; Android " + release + "; " + model
                    + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.110 Mobile Safari/537.36";
        }
        return userAgent;
    }
}
