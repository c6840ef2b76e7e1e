package com.bribetra.sdk.util;

import android.util.Log;

public class AdLog {

    public static void error(String where, Throwable t) {
        Log.e("BribeTra", where, t);
    }
}
