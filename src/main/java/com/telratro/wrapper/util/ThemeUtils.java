package com.telratro.wrapper.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.dramemex.R;

public class ThemeUtils {

    @ColorInt
    public static int getAccentColor(@NonNull Context context) {
        return com.dramemex.utils.ThemeUtils.getAttribute(context, R.attr.colorAccent);
    }
}
