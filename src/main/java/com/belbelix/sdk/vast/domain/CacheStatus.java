package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Where the media of a VAST ad is played from: streamed, loaded into a local file, or failed.
 */
public class CacheStatus {

    public enum Status {
        STREAMING, LOADED, ERROR
    }

    @NonNull
    public final Status status;
    @Nullable
    public final String path;

    public CacheStatus(@NonNull Status status) {
        this(status, null);
    }

    public CacheStatus(@NonNull Status status, @Nullable String path) {
        this.status = status;
        this.path = path;
    }
}
