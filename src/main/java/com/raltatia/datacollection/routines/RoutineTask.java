package com.raltatia.datacollection.routines;

import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * One routine-manager operation, run on the measurement runner's threads.
 */
public abstract class RoutineTask implements Runnable {
    private final Context context;

    public RoutineTask(Context context) {
        this.context = context;
    }

    abstract void perform();

    @Override
    public final void run() {
        if (RaltaTiaNdcSdk.context == null && context != null) {
            RaltaTiaNdcSdk.context = context.getApplicationContext();
        }
        perform();
    }
}
