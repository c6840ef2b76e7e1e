package com.raltatia.datacollection.jobs;

import android.app.job.JobScheduler;

/**
 * Told the result of a JobScheduler.schedule call.
 */
public class JobCallback {
    /**
     * Whether the last scheduled job was accepted.
     */
    public boolean scheduled;

    public void onScheduled(int result) {
        scheduled = result == JobScheduler.RESULT_SUCCESS;
    }
}
