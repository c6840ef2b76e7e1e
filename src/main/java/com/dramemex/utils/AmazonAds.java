/*
 * Mirrors personalized-ads consent into a "1" or "0" string preference: initialize writes the
 * current value once and registers a listener on the "personalizedAds" key, which rewrites it on
 * every later change through the application context.
 */
package com.dramemex.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dramemex.WiseApplication;
import com.dramemex.consent.ConsentHelper;
import com.dramemex.consent.ConsentKeyListener;
import com.dramemex.preferences.Preferences;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

public class AmazonAds {

    /**
     * Kept in a static field, so the same listener instance is registered and referenced for the
     * life of the process.
     */
    private static final ConsentManager.Listener personalizedAdsListener = ConsentKeyListener.create(
            "personalizedAds",
            AmazonAds::onPersonalizedAdsConsentChanged
    );

    static final void onPersonalizedAdsConsentChanged(ConsentInfo info) {
        setConsent(WiseApplication.getInstance(), info.granted);
    }

    public static void initialize(@NonNull Context context) {
        setConsent(context, ConsentHelper.isPersonalizedAdsGranted());

        ConsentManager.addListener(personalizedAdsListener);
    }

    public static void setConsent(@NonNull Context context, boolean consent) {
        Preferences.getEditor(context)
                .putString("APS_GDPR_Pub_Pref_Li", (consent) ? "1" : "0")
                .apply();
    }

}
