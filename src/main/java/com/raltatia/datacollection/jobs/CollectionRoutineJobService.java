package com.raltatia.datacollection.jobs;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.CollectionRoutineProcessor;
import com.raltatia.datacollection.utils.LoggingUtils;
import com.raltatia.datacollection.utils.Utils;

import java.lang.ref.WeakReference;

@TargetApi(26)
public class CollectionRoutineJobService extends JobService {

    public static void schedule(
            Context context,
            int collectionMethodRoutine) {
        ComponentName jobServiceName = new ComponentName(
                context,
                CollectionRoutineJobService.class);
        // Every call gets a fresh job id, so jobs never replace earlier ones through an id clash.
        JobInfo.Builder builder = new JobInfo.Builder(
                Counter.nextId(),
                jobServiceName);
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(
                "extras_collection_method_routine",
                collectionMethodRoutine);
        builder.setExtras(extras);
        // The 100 ms deadline makes the job run almost immediately, whatever the other constraints
        // are.
        builder.setOverrideDeadline(100);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        JobInfo jobInfo = builder.build();
        JobScheduler scheduler =
                context.getSystemService(JobScheduler.class);
        // The helper is prepared before scheduling. The callback gets the result of the schedule
        // call.
        JobSchedulerHelper.prepare(scheduler);
        JobSchedulerHelper.schedule(
                jobInfo,
                scheduler,
                new JobCallback());
    }

    /**
     * A missing key counts as -1, so two bundles that both lack the routine compare as equal.
     */
    static boolean sameRoutine(Bundle extras1, Bundle extras2) {
        int routine1 = extras1.getInt("extras_collection_method_routine", -1);
        int routine2 = extras2.getInt("extras_collection_method_routine", -1);
        return routine1 == routine2;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK context is set here because the service can be started by the system when no
        // other SDK entry point has run.
        RaltaTiaNdcSdk.context = getApplicationContext();
        Utils.initCrashHandling();
        getApplicationContext();
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        new StringBuilder("onStartJob() called with: params = [")
                .append(LoggingUtils.describeJobParameters(params)).append("]");
        // The serial executor runs routines one at a time, across every job started this way.
        // Returning true keeps the job alive until jobFinished.
        new RoutineJobTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        new StringBuilder("onStopJob() called with: params = [").append(params).append("]");
        // Returning true asks the system to reschedule a stopped job.
        return true;
    }

    @TargetApi(26)
    private static class RoutineJobTask extends AsyncTask<JobParameters, Void, JobParameters> {

        /**
         * A weak reference lets a destroyed service be collected while the task is still running.
         * The work is then skipped, and jobFinished is skipped too.
         */
        private final WeakReference<CollectionRoutineJobService> serviceRef;

        RoutineJobTask(CollectionRoutineJobService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        protected JobParameters doInBackground(JobParameters... params) {
            JobParameters jobParams = params[0];
            PersistableBundle extras = jobParams.getExtras();
            CollectionRoutineJobService jobService = serviceRef.get();
            if (jobService != null) {
                int routineToPerform = extras.containsKey("extras_collection_method_routine")
                        ? extras.getInt("extras_collection_method_routine")
                        : -1;
                // Jobs without a routine still finish through onPostExecute.
                if (routineToPerform != -1) {
                    CollectionRoutineProcessor.getInstance()
                            .updateRoutines(
                                    jobService.getApplicationContext(),
                                    routineToPerform
                            );
                }
            }
            return jobParams;
        }

        @Override
        protected void onPostExecute(JobParameters jobParameters) {
            new StringBuilder("onPostExecute() called with: jobParameters = [")
                    .append(LoggingUtils.describeBundle(jobParameters.getTransientExtras()))
                    .append("]");
            CollectionRoutineJobService jobService = serviceRef.get();
            if (jobService != null) {
                // false means the job is not rescheduled, even if the routine failed.
                jobService.jobFinished(jobParameters, false);
            }
        }
    }
}
