/*
 * Casts an object to a type when it is an instance, else returns null; get("x", Integer.class)
 * gives null.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Clazz {

    public static <T> T get(@Nullable Object object, @NonNull Class<T> type) {
        if (object == null || !type.isInstance(object)) {
            return null;
        }

        return type.cast(object);
    }

}
