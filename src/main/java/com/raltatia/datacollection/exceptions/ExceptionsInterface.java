package com.raltatia.datacollection.exceptions;

import android.support.annotation.Nullable;

import com.raltatia.datacollection.configurations.Resettable;

/**
 * Getters may return null when no context is set or when a stored string is not valid hex.
 */
public interface ExceptionsInterface extends Resettable {

    @Nullable
    String getFirst();
    @Nullable
    String getSecond();
    @Nullable
    String getThird();
}
