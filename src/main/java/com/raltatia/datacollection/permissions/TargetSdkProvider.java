/*
 * Records the app's target SDK in a static field when constructed with the SDK context set;
 * otherwise it stays -1.
 */
package com.raltatia.datacollection.permissions;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

class TargetSdkProvider {
    static int targetSdk = -1;

    public TargetSdkProvider() {
        if (RaltaTiaNdcSdk.context != null) {
            targetSdk = RaltaTiaNdcSdk.context.getApplicationContext().getApplicationInfo().targetSdkVersion;
        }
    }
}
