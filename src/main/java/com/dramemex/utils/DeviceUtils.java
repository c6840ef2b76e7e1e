/*
 * Reports whether the device is in television UI mode, answering false when the UI mode service is
 * unavailable.
 */
package com.dramemex.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

public class DeviceUtils {

    public static boolean isTv(@NonNull Context context) {
        UiModeManager modeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return modeManager != null && modeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

}
