/*
 * Reports the device's cellular network type and the type of the active data connection. The
 * constructor fills a shared TelephonyManagerFactory on first use, so every ConnectionInfo built
 * from the same factory reads one TelephonyManager, while the ConnectivityManager is fetched per
 * instance. Both getters return negative sentinels instead of throwing when a manager or
 * permission is missing.
 */
package com.raltatia.datacollection.telephony;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.permissions.PermissionsManager;

public class ConnectionInfo {

    @Nullable private final TelephonyManager telephonyManager;
    @Nullable private final ConnectivityManager connectivityManager;

    public ConnectionInfo(@NonNull Context context, @NonNull TelephonyManagerFactory telephonyManagerFactory) {

        // the factory caches the telephony manager for later instances
        if (telephonyManagerFactory.telephonyManager == null) {
            telephonyManagerFactory.telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24 the manager is narrowed to the default data subscription, so on
                // multi-SIM devices the network type describes the SIM that carries data.
                telephonyManagerFactory.telephonyManager = telephonyManagerFactory.telephonyManager.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId());
            }
        }
        telephonyManager = telephonyManagerFactory.telephonyManager;
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public final int getNetworkType() {
        if (telephonyManager != null) {
            return telephonyManager.getNetworkType();
        }
        // -1 marks that no TelephonyManager was obtained.
        return -1;
    }

    /**
     * Sentinels are checked in order: -2 when ACCESS_NETWORK_STATE is not granted, -3 when there
     * is no ConnectivityManager, and -1 when there is no active network; otherwise the
     * ConnectivityManager type constant is returned.
     */
    public final int getActiveNetworkType() {
        if (!PermissionsManager.getInstance().isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return -2;
        }

        if (connectivityManager == null) {
            return -3;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return -1;
        }
        return networkInfo.getType();
    }
}
