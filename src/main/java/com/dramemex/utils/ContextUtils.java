/*
 * Finds the FragmentActivity behind a context by unwrapping ContextWrapper layers until one is a
 * FragmentActivity; a chain that ends in a non-wrapper first gives null, as for the application
 * context.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class ContextUtils {

    @Nullable
    public static FragmentActivity getFragmentActivity(@NonNull Context context) {
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (!(context instanceof FragmentActivity)) {
            return null;
        }

        return (FragmentActivity) context;
    }

}
