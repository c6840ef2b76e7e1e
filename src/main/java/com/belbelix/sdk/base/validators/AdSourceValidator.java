package com.belbelix.sdk.base.validators;

import android.support.annotation.NonNull;

/**
 * Whether a cached ad may be handed out again.
 */
public interface AdSourceValidator<T> {

    boolean isValid(@NonNull T ad);
}
