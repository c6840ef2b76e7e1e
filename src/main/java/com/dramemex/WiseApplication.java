package com.dramemex;

import android.app.Activity;
import android.os.Bundle;

import com.dramemex.analytics.Analytics;
import com.dramemex.analytics.EventCollector;
import com.dramemex.ads.InterstitialManager;
import com.dramemex.consent.ConsentSync;
import com.dramemex.identifier.AdvertisingIdManager;
import com.dramemex.os.ActivityLifecycleCallbacksImpl;
import com.dramemex.rx.RxErrorHandler;
import com.dramemex.utils.AmazonAds;
import com.dramemex.utils.Sylano;
import com.dramemex.utils.AppsFlyer;
import com.dramemex.utils.BribeTraUtils;
import com.dramemex.utils.FabricUtils;
import com.dramemex.utils.HawkUtils;
import com.dramemex.utils.RaltaTia;

import st.lowlevel.consent.ConsentManager;

public class WiseApplication extends android.app.Application {

    private static WiseApplication instance;

    private Activity mActivity;
    private int mStarted;

    /**
     * Set on construction, before any other code runs: BasePreferences reads it in a static
     * initialiser.
     */
    public WiseApplication() {
        instance = this;
    }

    public static WiseApplication getInstance() {
        return instance;
    }

    /**
     * The activity last resumed and not yet destroyed, or null.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public boolean isActivityForeground() {
        return mStarted > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());

        ConsentManager.initialize(this);
        RxErrorHandler.set();
        HawkUtils.initialize(this);

        new WiseApplicationLoader() {
        }.load(this);

        AdvertisingIdManager.initialize(this);
        ConsentSync.initialize(this);

        Analytics.initialize(this);
        RaltaTia.initialize(this);
        FabricUtils.initialize(this);
        AppsFlyer.initialize(this);
        BribeTraUtils.initialize();
        AmazonAds.initialize(this);
        Sylano.initialize(this);
        InterstitialManager.initialize(this);
        EventCollector.recordCpuArch();
    }

    private class ActivityTracker extends ActivityLifecycleCallbacksImpl {

        @Override
        public void onActivityStarted(Activity activity) {
            mStarted++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStarted--;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mActivity == activity) {
                mActivity = null;
            }
        }
    }
}
