/*
 * On API 26 and later, starts a collection routine by passing the method number to
 * CollectionRoutineJobService.schedule rather than starting a service.
 */
package com.raltatia.datacollection;

import android.content.Context;
import android.support.annotation.RequiresApi;

import com.raltatia.datacollection.jobs.CollectionRoutineJobService;

public class DataCollectionJobService implements CollectionSdkService {
    @Override
    @RequiresApi(api = 26)
    public final void startCollectionRoutine(Context context, int method) {
        CollectionRoutineJobService.schedule(context, method);
    }
}
