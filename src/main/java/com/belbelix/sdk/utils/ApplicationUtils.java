package com.belbelix.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

public final class ApplicationUtils {

    private ApplicationUtils() {
    }

    /**
     * The application of a context, else null.
     */
    @Nullable
    public static Application obtainFrom(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        final Context application = context.getApplicationContext();
        return application instanceof Application ? (Application) application : null;
    }
}
