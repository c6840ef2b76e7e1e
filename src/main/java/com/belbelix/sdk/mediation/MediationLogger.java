package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.logger.Logger;

/**
 * The log handed to client network adapters.
 */
public class MediationLogger {

    @NonNull
    public static final MediationLogger LOGGER = new MediationLogger();

    public void error(@NonNull String message) {
        Logger.error("[Mediation] " + message);
    }

    public void error(@NonNull String message, @Nullable Throwable throwable) {
        Logger.error("[Mediation] " + message, throwable);
    }
}
