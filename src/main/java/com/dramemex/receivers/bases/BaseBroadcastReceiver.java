package com.dramemex.receivers.bases;

import android.content.BroadcastReceiver;
import android.os.Build;

import com.dramemex.WiseApplication;

/**
 * Base for receivers that start a service while handling a broadcast.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    protected boolean canStartBackgroundService() {
        // Below API 26 there is no background-start restriction, so starting is always allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        // Restriction when activity is not foreground and app is running on Android 8.0 or later
        WiseApplication application = WiseApplication.getInstance();
        return application.isActivityForeground();
    }
}
