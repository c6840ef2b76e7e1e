/*
 * Reacts to a change in whether the job scheduler should be used. When the requested flag differs
 * from the stored is_using_jobscheduler preference, it resets the routine manager, stops both
 * routine services and starts collection again with the stored run speed.
 */
package com.raltatia.datacollection;

import android.content.Context;
import android.content.Intent;

import com.raltatia.datacollection.exceptions.SdkNotInitialisedException;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.utils.PreferenceManager;

public class DataCollectionServiceSwitcher {
    public static void checkAndUpdateService(Context context, boolean isJobSchedulerEnabled) {
        new StringBuilder("checkAndUpdateService() called with: context = [").append(context)
                .append("], isJobSchedulerEnabled = [").append(isJobSchedulerEnabled).append("]");
        // A missing preference counts as false, so passing false before it has ever been stored
        // changes nothing.
        if (isJobSchedulerEnabled != PreferenceManager.getPreferences().getBoolean("is_using_jobscheduler", false)) {
            // Receivers are scheduled, jobs cancelled and routine state reset before both services
            // are stopped, and the restart only happens after all of this.
            RoutineManager.getInstance().scheduleReceivers();
            RoutineManager.getInstance().cancelJobs();
            RoutineManager.getInstance().resetRoutines();
            context.stopService(new Intent(context, CollectionRoutinesService.class));
            context.stopService(new Intent(context, RoutineService.class));
            try {
                // If the SDK is not initialised, the exception is swallowed; routines stay reset
                // and both services stay stopped.
                RaltaTiaNdcSdk.startWithInstallationId(context);
            } catch (SdkNotInitialisedException unused) {
            }
        }
    }
}
