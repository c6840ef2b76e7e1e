package com.raltatia.datacollection.jobs;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.routines.RoutineManagerHelper;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.List;

/**
 * Runs routine commands as jobs: the command bundle travels in the job's transient extras.
 */
@TargetApi(28)
public class RoutineManagerJobService extends JobService {

    public static void schedule(Context context, String action, Routine routine, ScheduleManager.Event event, List<String> routineNames) {
        Bundle bundle = RoutineManagerHelper.createBundle(action, routine, event, routineNames);
        JobInfo jobInfo = new JobInfo.Builder(Counter.nextId(), new ComponentName(context, RoutineManagerJobService.class))
                .setTransientExtras(bundle)
                .setOverrideDeadline(100)
                .build();
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobSchedulerHelper.prepare(scheduler);
        JobSchedulerHelper.schedule(jobInfo, scheduler, new JobCallback());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        RaltaTiaNdcSdk.context = getApplicationContext();
        Bundle extras = params.getTransientExtras();
        if (extras != null && extras.getString(RoutineManagerHelper.EXTRA_ACTION_NAME) != null) {
            RoutineManagerHelper.processCommand(extras, RoutineManager.getInstance());
        }
        // processCommand hands the work to the runner, so the job itself is done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
