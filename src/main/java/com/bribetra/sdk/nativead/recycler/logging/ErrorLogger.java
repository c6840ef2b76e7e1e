/*
 * No ad network is reached from this build: errors are written to the device log only.
 */
package com.bribetra.sdk.nativead.recycler.logging;

import android.util.Log;

public class ErrorLogger {

    public static void log(String where, Throwable t) {
        Log.e("BribeTra", where, t);
    }
}
