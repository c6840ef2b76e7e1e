/*
 * Public entry point of the data collection SDK. It holds the application context that the other
 * SDK classes read, a lazily built HTTP client and a cached auto-export preference, and it turns
 * start and stop requests into method numbers. Every start path ends in startCollection, which
 * chooses the job-scheduler service or the older service by asking Utils.usesJobScheduler.
 * initialiseSdk stores the context; outside the SDK's own process it then starts collection on a
 * background task, with method 2 when auto export is requested and -1 otherwise.
 */
package com.raltatia.datacollection;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.exceptions.SdkNotInitialisedException;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RaltaTiaNdcSdk {
    /**
     * Boxed so that null means the preference has not been read yet.
     */
    private static Boolean autoExportEnabled;
    @Nullable
    public static Context context;
    private static OkHttpClient httpClient;

    /**
     * Reads RaltaTiaNdcSdk.context when the task runs, not when it is created, so it sees whatever
     * the field holds at that moment.
     */
    private static class InitialiseTask extends AsyncTask<Bundle, Object, Void> {
        private boolean autoExport;

        InitialiseTask(boolean autoExport) {
            this.autoExport = autoExport;
        }

        @Override
        protected Void doInBackground(Bundle... args) {
            RaltaTiaNdcSdk.startCollection(RaltaTiaNdcSdk.context, this.autoExport ? 2 : -1);
            return null;
        }
    }

    public static OkHttpClient getHttpClient() {
        // Lazy and not synchronized. The client gets 20 second connect and read timeouts and no
        // retry on a failed connection, is then handed to the build-time configurator, and
        // whatever that returns is cached.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            httpClient = httpClient.newBuilder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();
            httpClient = BuildConfig.httpClientConfigurator.configure(httpClient);
        }
        return httpClient;
    }

    public static void startWithInstallationId(Context context) throws SdkNotInitialisedException {
        // The run speed stored for the installation is used as the method number.
        startDataCollection(context, Installation.getRunSpeed());
    }

    private static void startCollection(Context context, int method) {
        CollectionSdkService collectionSdkService;
        if (Utils.usesJobScheduler()) {
            collectionSdkService = new DataCollectionJobService();
        } else {
            collectionSdkService = new PreOreoDataCollectionService();
        }
        collectionSdkService.startCollectionRoutine(context, method);
    }

    public static boolean isAutoExportEnabled() {
        // Read from preferences only once, so later changes to autoExport are not seen by this
        // process.
        if (autoExportEnabled == null) {
            autoExportEnabled = Boolean.valueOf(PreferenceManager.getPreferences().getBoolean("autoExport", false));
        }
        return autoExportEnabled.booleanValue();
    }

    @Expose
    public static String getClientIdentifier() {
        return Installation.getDeviceIdTime();
    }

    @Expose
    public static String getSdkClientCode() {
        return "MLGI";
    }

    @Expose
    public static String getSdkVersionCode() {
        return "68.3";
    }

    @Expose
    public static String getSdkVersionFull() {
        return getSdkVersionCode() + "(" + getSdkClientCode() + ")";
    }

    @Expose
    public static boolean initialiseSdk(Context context, boolean enableAutodump) throws SdkNotInitialisedException {
        if (context == null) {
            throw new SdkNotInitialisedException("Context is null. Use valid Application Context.");
        }
        // An Activity is swapped for its application context so that the static field does not
        // hold on to the activity.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        RaltaTiaNdcSdk.context = context;
        if (Utils.isNdcProcessRunning(context)) {
            return true;
        }
        InitialiseTask initialiseTask = new InitialiseTask(enableAutodump);
        // The serial executor keeps initialisation starts in order, one at a time;
        // executeOnExecutor needs API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            initialiseTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Bundle[0]);
        } else {
            initialiseTask.execute(new Bundle[0]);
        }
        return false;
    }

    /**
     * Runs the routine setup again, with the stored run speed, after the config has changed.
     */
    public static void initialise(Context context) throws SdkNotInitialisedException {
        startWithInstallationId(context);
    }

    @Expose
    public static boolean isInRaltaTiaProcess(@NonNull Context context) {
        return Utils.isNdcProcessRunning(context);
    }

    @Expose
    public static void startDataCollection(@NonNull Context context) throws SdkNotInitialisedException {
        // Method 2 is the same number initialiseSdk uses when auto export is enabled.
        startDataCollection(context, 2);
    }

    @Expose
    public static void startDataCollection(@NonNull Context context, int method) throws SdkNotInitialisedException {
        startCollection(context, method);
    }

    @Expose
    public static void stopDataCollection(@NonNull Context context) throws SdkNotInitialisedException {
        // Stopping is sent as a start request with method 0 and takes the same route as any start.
        startDataCollection(context, 0);
    }
}
