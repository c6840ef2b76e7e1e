package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;

/**
 * A mediation command that no adapter can be built for.
 */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(@NonNull String message) {
        super(message);
    }
}
