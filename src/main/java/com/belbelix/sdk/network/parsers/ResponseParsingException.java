package com.belbelix.sdk.network.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

/**
 * An ad server answer that can't be read.
 */
public class ResponseParsingException extends IOException {

    public ResponseParsingException(@NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
