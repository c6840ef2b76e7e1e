/*
 * Stand-in for Fabric's entry point (not served). Plain: the first call sets it up and later
 * calls return the same instance; the kits given report nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.support.annotation.NonNull;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    @NonNull
    public static synchronized Fabric with(@NonNull Context context, @NonNull Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
