/*
 * Static readers of disable switches stored under common string-resource keys; every switch
 * defaults to false except isOpenSLDisabled, which is true when unset.
 */
package com.dramemex.preferences;

import com.dramemex.common.R;
import com.dramemex.preferences.bases.BasePreferences;

public class Preferences extends BasePreferences {
    public static boolean isAutoSyncDisabled() {
        return getBoolean(R.string.prefDisableAutoSync, false);
    }

    public static boolean isExoHlsDisabled() {
        return getBoolean(R.string.prefDisableExoHls, false);
    }

    public static boolean isHwAccelerationDisabled() {
        return getBoolean(R.string.prefDisableHw, false);
    }

    public static boolean isOpenSLDisabled() {
        return getBoolean(R.string.prefDisableSl, true);
    }
}
