/*
 * Starts the RaltaTiaNdcSdk and keeps its data collection in step with the analytics consent key.
 * initialize runs a RaltaTiaInitCallable through Callable.call. initialiseSdk skips setup inside
 * the SDK's own process, initialises with the current consent state, then registers
 * analyticsListener. Consent changes reach onConsentChanged, which starts or stops collection
 * through the public wrappers using the application context.
 */
package com.dramemex.utils;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.telratro.vihosts.utils.Callable;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.dramemex.WiseApplication;
import com.dramemex.consent.ConsentHelper;
import com.dramemex.consent.ConsentKeyListener;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

/**
 * Wraps the RaltaTia SDK so that data collection follows the "analytics" consent key.
 */
public class RaltaTia {
    /**
     * Listener for the analytics key that forwards changes to RaltaTiaConsentListener; the single
     * static instance is registered by initialiseSdk.
     */
    private static final ConsentManager.Listener analyticsListener = ConsentKeyListener.create("analytics", RaltaTiaConsentListener.INSTANCE);

    static final void initialiseApp(@NonNull Application application) throws Exception {
        initialiseSdk(application);
    }

    static final void stopSdkCollection(@NonNull Context context) throws Exception {
        RaltaTiaNdcSdk.stopDataCollection(context);
    }

    static final void onConsentChanged(ConsentInfo info) {
        Context context = WiseApplication.getInstance();
        // Granted consent starts collection and any other state stops it; both paths run through
        // the Callable-wrapped public methods.
        if (info.granted) {
            startDataCollection(context);
        } else {
            stopDataCollection(context);
        }
    }

    static final void startSdkCollection(@NonNull Context context) throws Exception {
        RaltaTiaNdcSdk.startDataCollection(context);
    }

    private static void initialiseSdk(@NonNull Context context) throws Exception {
        // Returning here in the SDK's own process means setup and listener registration happen
        // only in the other processes.
        if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {
            return;
        }
        boolean granted = ConsentHelper.isAnalyticsGranted();
        // Gives the SDK the consent state at startup; later changes arrive through the listener
        // registered on the next line.
        RaltaTiaNdcSdk.initialiseSdk(context, granted);
        ConsentManager.addListener(analyticsListener);
    }

    public static void initialize(@NonNull Application application) {
        Callable.call(new RaltaTiaInitCallable(application));
    }

    public static void startDataCollection(@NonNull Context context) {
        Callable.call(new RaltaTiaStartCallable(context));
    }

    public static void stopDataCollection(@NonNull Context context) {
        Callable.call(new RaltaTiaStopCallable(context));
    }
}
