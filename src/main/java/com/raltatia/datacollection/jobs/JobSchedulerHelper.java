package com.raltatia.datacollection.jobs;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

/**
 * Schedules the SDK's jobs on the JobScheduler.
 */
@TargetApi(26)
public final class JobSchedulerHelper {
    /**
     * Routine jobs dropped by the system (over its limit of pending jobs) are not retried.
     */
    static final int MAX_PENDING_JOBS = 90;

    private JobSchedulerHelper() {
    }

    /**
     * Makes room for a new job: when the pending jobs reach the limit, the oldest ones are
     * cancelled.
     */
    public static void prepare(JobScheduler scheduler) {
        if (scheduler == null) {
            return;
        }
        java.util.List<JobInfo> pending = scheduler.getAllPendingJobs();
        for (int i = 0; i + MAX_PENDING_JOBS <= pending.size(); i++) {
            scheduler.cancel(pending.get(i).getId());
        }
    }

    public static void schedule(JobInfo jobInfo, JobScheduler scheduler, JobCallback callback) {
        int result = scheduler == null ? JobScheduler.RESULT_FAILURE : scheduler.schedule(jobInfo);
        if (callback != null) {
            callback.onScheduled(result);
        }
    }
}
