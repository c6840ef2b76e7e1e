/*
 * Logs a dlna_device event that names the model of a Connect SDK device; a device whose model name
 * is null or empty produces no event.
 */
package com.dramemex.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.connectsdk.device.ConnectableDevice;
import com.dramemex.analytics.bases.BaseEventCollector;

public class MobileEventCollector extends BaseEventCollector {

    /* public methods */

    public static void recordDevice(@NonNull ConnectableDevice device) {
        Bundle bundle = new Bundle();

        // name
        String name = device.getModelName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        bundle.putString("name", name);

        logEvent("dlna_device", bundle);
    }
}
