package com.belbelix.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

public final class ViewUtils {

    private ViewUtils() {
    }

    @Nullable
    public static Activity getActivity(@Nullable Context context) {
        return ContextUtils.getActivity(context);
    }
}
