/*
 * Holds the TelephonyManager that ConnectionInfo fills once and reuses.
 */
package com.raltatia.datacollection.telephony;

import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

public class TelephonyManagerFactory {

    @Nullable
    TelephonyManager telephonyManager;

}
