package com.dramemex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.afollestad.materialdialogs.util.TypefaceHelper;

public class FontFamily {
    public static final String CONDENSED = "sans-serif-condensed";
    public static final String THIN = "sans-serif-thin";
    public static final String LIGHT = "sans-serif-light";
    public static final String REGULAR = "sans-serif";
    public static final String MEDIUM = "sans-serif-medium";
    public static final String BOLD = "sans-serif-bold";

    private static final boolean isSdkAtLeastLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Creates the family in its normal style. Weight comes only from the family name, e.g. MEDIUM,
     * not from the style flag; BOLD, which no system family is named, is REGULAR in its bold style.
     */
    public static Typeface get(@NonNull String fontFamily) {
        if (BOLD.equals(fontFamily)) {
            return Typeface.create(REGULAR, Typeface.BOLD);
        }
        return Typeface.create(fontFamily, Typeface.NORMAL);
    }

    /**
     * From Lollipop on, the system font family is used. Older versions load the bundled asset
     * through TypefaceHelper instead.
     */
    @NonNull
    public static Typeface getMedium(@NonNull Context context) {
        if (isSdkAtLeastLollipop) {
            return get(MEDIUM);
        }
        return TypefaceHelper.get(context, "Roboto-Medium.ttf");
    }

    /**
     * Replaces any typeface already set on the view, including its style.
     */
    public static void set(@NonNull TextView textView, @NonNull String fontFamily) {
        textView.setTypeface(get(fontFamily));
    }
}
