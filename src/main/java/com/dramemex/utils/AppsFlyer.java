/*
 * Ties the tracking library to analytics consent. initialize sets the library up with the dev key
 * and starts tracking only when consent is already granted. It then registers a listener on the
 * "analytics" key, which starts tracking when consent is granted and stops it when withdrawn.
 */
package com.dramemex.utils;

import android.app.Application;
import android.support.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.dramemex.WiseApplication;
import com.dramemex.consent.ConsentHelper;
import com.dramemex.consent.ConsentKeyListener;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

public class AppsFlyer {

    private static AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
    private static final ConsentManager.Listener analyticsListener = ConsentKeyListener.create(
            "analytics",
            AppsFlyer::onAnalyticsConsentChanged
    );

    static final void onAnalyticsConsentChanged(ConsentInfo info) {
        WiseApplication application = WiseApplication.getInstance();
        if (info.granted) {
            appsFlyerLib.startTracking(application);
            return;
        }

        // Withdrawn consent stops tracking with the application instance as context, since the
        // listener receives only the consent info.
        appsFlyerLib.stopTracking(true, application);
    }

    public static void initialize(@NonNull Application application) {
        String devKey = "YOUR_APPSFLYER_DEV_KEY";
        appsFlyerLib.init(devKey, null, application);

        if (ConsentHelper.isAnalyticsGranted()) {
            appsFlyerLib.startTracking(application);
        }

        ConsentManager.addListener(analyticsListener);
    }

}
