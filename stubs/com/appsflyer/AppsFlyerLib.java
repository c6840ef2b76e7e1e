/*
 * Stand-in for the attribution SDK's entry point (not served). Plain: it only keeps whether
 * tracking runs; nothing is sent anywhere.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private boolean tracking;

    private AppsFlyerLib() {
    }

    @NonNull
    public static AppsFlyerLib getInstance() {
        return instance;
    }

    @NonNull
    public AppsFlyerLib init(@NonNull String key, @Nullable AppsFlyerConversionListener listener,
                             @NonNull Context context) {
        devKey = key;
        return this;
    }

    public void startTracking(@NonNull Application application) {
        tracking = devKey != null;
    }

    public void stopTracking(boolean isStopped, @NonNull Context context) {
        tracking = tracking && !isStopped;
    }

    /**
     * Stand-in only: whether tracking runs.
     */
    public boolean isTracking() {
        return tracking;
    }
}
