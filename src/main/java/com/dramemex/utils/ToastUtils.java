/*
 * Creates and shows toasts from string or plural resources. show builds the toast through
 * makeText, which uses Toast.LENGTH_LONG on every call, then displays it and returns it.
 */
package com.dramemex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtils {
    public static @NonNull Toast makeQuantityText(@NonNull Context context,
                                                  @PluralsRes int textId,
                                                  int quantity,
                                                  int duration) {
        Resources resources = context.getResources();
        // quantity is passed twice, once to choose the plural form and once as the format
        // argument; for example 3 selects the "other" form and fills %d with 3.
        String text = resources.getQuantityString(textId, quantity, quantity);
        return Toast.makeText(context, text, duration);
    }

    public static @NonNull Toast makeText(@NonNull Context context, @StringRes int textId, Object... args) {
        CharSequence text = context.getString(textId, args);
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }

    public static @NonNull Toast show(@NonNull Context context, @StringRes int textId, Object... args) {
        Toast toast = makeText(context, textId, args);
        toast.show();
        return toast;
    }
}
