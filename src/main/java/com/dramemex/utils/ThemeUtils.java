/*
 * Resolves an attribute of the context's theme to its raw data value.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.util.TypedValue;

public class ThemeUtils {
    public static int getAttribute(@NonNull Context context, @AttrRes int attribute) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true follows references to the final value. The boolean result is ignored, so an
        // unresolved attribute returns TypedValue's default data of 0.
        theme.resolveAttribute(attribute, typedValue, true);
        return typedValue.data;
    }
}
