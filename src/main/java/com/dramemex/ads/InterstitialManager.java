/*
 * Initialises the BribeTra interstitial SDK at most once and gates showing it behind premium
 * status, readiness and an optional show-once flag. initialize must be called with the Application
 * first: it registers lifecycle callbacks so the SDK is set up on the first created activity, and
 * subscribes to the bus so an AdEvent.LOAD sets it up on the activity WiseApplication reports. The
 * mutable state is two static flags guarded by the class lock.
 */
package com.dramemex.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bribetra.sdk.BribeTra;
import com.dramemex.WiseApplication;
import com.dramemex.events.Bus;
import com.dramemex.os.ActivityLifecycleCallbacksImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterstitialManager {

    /**
     * Set once the SDK init call returns and never reset, so later init attempts do nothing.
     */
    private static boolean initialized;

    /**
     * Records that an interstitial was shown; only consulted by callers passing once = true.
     */
    private static boolean shown;

    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
        new ActivityLifecycleCallbacksImpl() {

            @Override
            public void onActivityCreated(final Activity activity, final Bundle bundle) {
                initBribeTra(activity);
            }

        };

    private static final Object eventListener = new Object() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(final AdEvent event) {
            // REMOVE is ignored here.
            switch (event) {
                case LOAD:
                    onLoadRequested();
                    break;
            }
        }

    };

    static void onLoadRequested() {
        initOnCurrentActivity();
    }

    private static Activity currentActivity() {
        WiseApplication application = WiseApplication.getInstance();
        return application.getActivity();
    }

    private static void initBribeTra(@NonNull final Activity activity) {
        synchronized (InterstitialManager.class) {
            // Premium users skip SDK init; if premium is later lost, the next activity creation or
            // LOAD event can still initialise it.
            if (AdConfig.isDisabled() || initialized) {
                return;
            }

            BribeTra.Interstitial.init(activity);

            initialized = true;
        }
    }

    private static void initOnCurrentActivity() {
        final Activity activity = currentActivity();

        if (activity != null) {
            initBribeTra(activity);
        }
    }

    public static boolean canShow() {
        return AdConfig.isEnabled() && isReady();
    }

    public static void initialize(@NonNull final Application application) {
        synchronized (InterstitialManager.class) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

            Bus.register(eventListener);
        }
    }

    public static boolean isReady() {
        final Activity activity = currentActivity();
        return activity != null && isReady(activity);
    }

    public static boolean isReady(@NonNull final Activity activity) {
        return BribeTra.Interstitial.isReady(activity);
    }

    public static boolean show(@NonNull final Activity activity, final boolean once) {
        synchronized (InterstitialManager.class) {
            // With once = true a second show returns false; with once = false the flag is ignored
            // but still set on success.
            if (once && shown) {
                return false;
            }

            if (canShow() == false) {
                return false;
            }

            BribeTra.Interstitial.show(activity);

            shown = true;
            return true;
        }
    }

    public static boolean show(final boolean once) {
        // The nested show re-enters the same class monitor, which Java's reentrant locks allow.
        synchronized (InterstitialManager.class) {
            final Activity activity = currentActivity();
            return activity != null && show(activity, once);
        }
    }

}
