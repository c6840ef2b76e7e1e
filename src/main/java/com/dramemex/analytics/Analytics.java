/*
 * Holds one FirebaseAnalytics instance and keeps its collection switch in line with the user's
 * analytics consent. initialize creates the instance once, sets collection from the current
 * consent and registers a consent listener, which calls applyConsent on each change. Until
 * initialize has run, applyConsent and logEvent do nothing.
 */
package com.dramemex.analytics;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dramemex.consent.ConsentHelper;
import com.dramemex.consent.ConsentKeyListener;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

public class Analytics {

    /* statics */

    private static FirebaseAnalytics firebaseAnalytics;
    private static final ConsentManager.Listener consentListener = ConsentKeyListener.create("analytics", AnalyticsConsentListener.instance);

    /* public methods */

    static final void applyConsent(ConsentInfo consentInfo) {
        if (firebaseAnalytics != null) {
            // Collection follows the granted flag of each consent change.
            firebaseAnalytics.setAnalyticsCollectionEnabled(consentInfo.granted);
        }
    }

    public static void initialize(@NonNull Application application) {
        // Repeat calls return here, so the consent listener is registered only once.
        if (firebaseAnalytics != null) {
            return;
        }

        // get firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        firebaseAnalytics.setAnalyticsCollectionEnabled(isGranted());

        // add consent listener
        ConsentManager.addListener(consentListener);
    }

    public static boolean isGranted() {
        return ConsentHelper.isAnalyticsGranted();
    }

    public static void logEvent(@NonNull String key, @NonNull Bundle bundle) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(key, bundle);
        }
    }
}
