/*
 * Starts crash reporting only with analytics consent. initialize starts it at once when consent is
 * already granted. Otherwise it registers a listener on the "analytics" key, which starts it from
 * the application context once a later change leaves consent granted.
 */
package com.dramemex.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.dramemex.WiseApplication;
import com.dramemex.consent.ConsentHelper;
import com.dramemex.consent.ConsentKeyListener;

import io.fabric.sdk.android.Fabric;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

public class FabricUtils {

    private static final ConsentManager.Listener analyticsListener = ConsentKeyListener.create(
            "analytics",
            FabricUtils::onAnalyticsConsentChanged
    );

    private static void initFabric(@NonNull Context context) {
        Fabric.with(context, new Crashlytics());
    }

    /**
     * Initializes on a consent change only while analytics consent is granted.
     */
    static final void onAnalyticsConsentChanged(ConsentInfo info) {
        if (ConsentHelper.isAnalyticsGranted()) {
            initFabric(WiseApplication.getInstance());
        }
    }

    public static void initialize(@NonNull Context context) {
        if (!ConsentHelper.isAnalyticsGranted()) {
            // The listener is registered only in this branch, so when consent was granted at
            // startup, later changes are not watched.
            ConsentManager.addListener(analyticsListener);
            return;
        }

        initFabric(context);
    }

}
