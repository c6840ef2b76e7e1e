/*
 * Runs a collection routine in the background when the service is started with an intent carrying
 * a method number. startRoutine puts the number in the extra collection_routine_method.
 * onStartCommand hands the intent's extras to a ProcessRoutineTask on the serial AsyncTask
 * executor, and that task passes the number to the CollectionRoutineProcessor singleton. onCreate
 * and onStartCommand both store the application context in RaltaTiaNdcSdk.context for the rest of
 * the SDK.
 */
package com.raltatia.datacollection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.routines.CollectionRoutineProcessor;
import com.raltatia.datacollection.utils.Utils;

import java.lang.ref.WeakReference;

@Expose
public class CollectionRoutinesService extends Service {
    static void startRoutine(@NonNull Context context, int method) {
        Intent intent = new Intent(context, CollectionRoutinesService.class);
        intent.putExtra("collection_routine_method", method);
        // startService can throw IllegalStateException, for example when the app may not start a
        // service from the background; the request is then dropped with no error reported.
        try {
            context.startService(intent);
        } catch (IllegalStateException unused) {
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RaltaTiaNdcSdk.context = getApplicationContext();
        Utils.initCrashHandling();
        getApplicationContext();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        RaltaTiaNdcSdk.context = getApplicationContext();
        // A null intent or one without the method extra does no work, and START_NOT_STICKY keeps
        // the system from recreating the service just to deliver nothing.
        if (intent == null || !intent.hasExtra("collection_routine_method")) {
            return START_NOT_STICKY;
        }
        ProcessRoutineTask processRoutineTask = new ProcessRoutineTask(this);
        // The serial executor runs routine updates one at a time in arrival order;
        // executeOnExecutor only exists from API 11, so older devices fall back to execute.
        if (Build.VERSION.SDK_INT >= 11) {
            processRoutineTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Bundle[]{intent.getExtras()});
        } else {
            processRoutineTask.execute(new Bundle[]{intent.getExtras()});
        }
        return START_NOT_STICKY;
    }

    private static class ProcessRoutineTask extends AsyncTask<Bundle, Object, Void> {
        /**
         * Held weakly so a queued task does not keep the service alive; if the service has been
         * collected, the update is skipped.
         */
        private final WeakReference<Context> contextRef;

        ProcessRoutineTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Bundle... args) {
            Bundle extras = args[0];
            Context context = this.contextRef.get();
            if (!(extras == null || context == null)) {
                // A method extra that cannot be read as an int arrives here as -1.
                CollectionRoutineProcessor.getInstance().updateRoutines(context, extras.getInt("collection_routine_method", -1));
            }
            return null;
        }
    }
}
