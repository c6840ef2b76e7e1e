/*
 * Creates measurement pool threads that lower their own priority before running each task.
 */
package com.raltatia.datacollection.threading;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

class MeasurementThreadFactory implements ThreadFactory {

    private final int priority;

    /* package */MeasurementThreadFactory() {
        this.priority = 10;
    }

    @Override
    @NonNull
    public Thread newThread(@NonNull final Runnable runnable) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                try {

                    // Runs inside the wrapper because setThreadPriority acts on the calling
                    // thread. 10 is below the default of 0, and any failure is ignored so the task
                    // still runs.
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable error) {
                }
                runnable.run();
            }
        };
        Thread thread = new Thread(wrapper);
        thread.setName("MEASUREMENT_THREAD");
        return thread;
    }
}
