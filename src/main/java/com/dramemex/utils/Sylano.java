/*
 * Starts and stops Geotracking according to analytics consent and location permission, keeping the
 * state in a static flag. initialize passes a string to Governor and starts tracking if analytics
 * is already granted. It then registers consentListener, whose changes reach onConsentChanged and
 * call start or stop. start and stop each run a task through Callable.call and update tracking
 * from its boolean result.
 */
package com.dramemex.utils;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

import com.telratro.vihosts.utils.Callable;
import com.sylano.geotracking.Geotracking;
import com.sylano.governor.Governor;
import com.dramemex.WiseApplication;
import com.dramemex.consent.ConsentHelper;
import com.dramemex.consent.ConsentKeyListener;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

public class Sylano {
    private static final ConsentManager.Listener consentListener = ConsentKeyListener.create("analytics", SylanoConsentListener.INSTANCE);
    /**
     * True after a start task reported success; it guards start and stop against repeated calls
     * and uses no synchronization.
     */
    private static boolean tracking;

    static final void stopGeotracking(@NonNull Context context) throws Exception {
        Geotracking.stop(context);
    }

    static final void onConsentChanged(ConsentInfo info) {
        Context context = WiseApplication.getInstance();
        if (info.granted) {
            start(context);
        } else {
            stop(context);
        }
    }

    static final void startGeotracking(@NonNull Context context) throws Exception {
        Geotracking.start(context);
    }

    public static void initialize(@NonNull Context context) {
        String data = "W3siYmFja3VwX3VybCI6Imh0dHBzOi8vd3d3LnRpZW5kZW8uY29tIiwiYmFzZV91cmwiOiJodHRwczovL2dvdmVybm9yLnRpZW5kZW8uY29tLyIsImNvbnN1bWVyX2tleSI6IlB1d0xCV2ZMdFJab2FnenUwbERvdGpkRE1qOGEiLCJjb25zdW1lcl9zZWNyZXQiOiJkM19aeGkwOUZRdVZZaGE2TE52TXNqOTM3OVVhIiwiY29udGV4dCI6InByby9lcy9zZGtnZW90cmFja2luZy92MS8iLCJjb3VudHJ5X2NvZGUiOiJlcyIsInByb3ZpZGVyIjoiV2lzZXBsYXl0dl9hcHAifV0=";
        // Sets the key data on Governor before tracking can be started below.
        Governor.INSTANCE.setSylanoKeyHash(context, data);

        if (ConsentHelper.isAnalyticsGranted()) {
            start(context);
        }
        ConsentManager.addListener(consentListener);
    }

    public static void start(@NonNull Context context) {
        // Skips when tracking is already on, or when fine location is not granted, in which case
        // tracking stays false.
        if (tracking) {
            return;
        } else if (!PermissionUtils.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        // Stores the task's boolean result, so a start that returns false leaves tracking false
        // and a later call tries again.
        tracking = Callable.call(new SylanoStartTask(context));
    }

    public static void stop(@NonNull Context context) {
        if (!tracking) {
            return;
        } else if (!PermissionUtils.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        boolean value = Callable.call(new SylanoStopTask(context));
        // A true result from the stop task clears tracking, and false keeps it set.
        tracking = !value;
    }
}
