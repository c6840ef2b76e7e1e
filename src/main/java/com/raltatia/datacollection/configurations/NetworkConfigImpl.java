package com.raltatia.datacollection.configurations;

import android.content.Context;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

public class NetworkConfigImpl implements NetworkConfig {

    private String networkOperator;
    @Nullable
    private String simOperator;

    @Override
    @Nullable
    public final String getNetworkOperator(Context context) {

        // The first result is cached, including "" when context or TelephonyManager is null, so
        // later calls never retry and ignore their context.
        if (networkOperator == null) {
            String networkOperatorString = "";
            if (context != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    networkOperatorString = telephonyManager.getNetworkOperator();
                }
            }

            networkOperator = networkOperatorString;
        }

        return networkOperator;
    }

    @Override
    @Nullable
    public final String getSimOperator(Context context) {

        // Same caching as the network operator: the first call's result, even "", is kept for
        // good.
        if (simOperator == null) {
            String simOperatorString = "";

            if (context != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    simOperatorString = telephonyManager.getSimOperator();
                }
            }
            simOperator = simOperatorString;
        }

        return simOperator;
    }
}
