/*
 * Keeps the ad SDK's user-consent flag in line with personalized-ads consent. initialize sets the
 * app key, listens for changes on the "personalizedAds" key and hooks activity creation. Because
 * the SDK call needs an Activity, a consent change is applied to the application's current
 * activity when one exists. Every newly created activity gets the stored value again.
 */
package com.dramemex.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bribetra.sdk.BribeTra;
import com.dramemex.WiseApplication;
import com.dramemex.consent.ConsentHelper;
import com.dramemex.consent.ConsentKeyListener;
import com.dramemex.os.ActivityLifecycleCallbacksImpl;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

public class BribeTraUtils {

    private static final ConsentManager.Listener personalizedAdsListener = ConsentKeyListener.create(
            "personalizedAds",
            BribeTraUtils::onPersonalizedAdsConsentChanged
    );

    static final void onPersonalizedAdsConsentChanged(ConsentInfo info) {
        // With no current activity the change is skipped here and reaches the SDK only when the
        // next activity is created.
        Activity activity = WiseApplication.getInstance().getActivity();
        if (activity != null) {
            setConsent(activity, info.granted);
        }
    }

    public static void initialize() {
        String appKey = "YOUR_BRIBETRA_APP_KEY";
        BribeTra.setAppKey(appKey);

        ConsentManager.addListener(personalizedAdsListener);

        // The stored consent reaches the SDK with each activity created, from the first one on.
        WiseApplication.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                syncConsent(activity);
            }
        });
    }

    public static void setConsent(@NonNull Activity activity, boolean consent) {
        if (consent) {
            // Granted maps to accepted and anything else to declined; no third state is passed on.
            BribeTra.UserConsent.setAccepted(activity);
        } else {
            BribeTra.UserConsent.setDeclined(activity);
        }
    }

    public static void syncConsent(@NonNull Activity activity) {
        setConsent(activity, ConsentHelper.isPersonalizedAdsGranted());
    }

}
