/*
 * Sets up Hawk key-value storage with its default builder settings; Hawk must be initialized
 * before it is used.
 */
package com.dramemex.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

public class HawkUtils {
    public static void initialize(@NonNull Context context) {
        Hawk.init(context)
                .build();
    }
}
