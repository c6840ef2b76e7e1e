package com.bribetra.sdk.util;

import android.content.Context;

/**
 * The application context the SDK's helpers read the device through.
 */
public class ContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }
}
