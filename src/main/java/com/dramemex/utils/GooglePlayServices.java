/*
 * Reports whether Google Play services can be used on the device. The status check compares
 * against SUCCESS, and isAvailable hands the work to Callable.call with false as its fallback
 * value.
 */
package com.dramemex.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.telratro.vihosts.utils.Callable;

public class GooglePlayServices {
    static final Boolean checkPlayServices(@NonNull Context context) throws Exception {
        int result = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);
        // Any other status, such as SERVICE_MISSING or an update being required, counts as
        // unavailable.
        return result == ConnectionResult.SUCCESS;
    }

    public static boolean isAvailable(@NonNull Context context) {
        return Callable.call(new GooglePlayServicesCallable(context), false);
    }
}
