package com.dramemex.utils;

import android.support.annotation.Nullable;

import com.telratro.vihosts.Vihosts;
import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.Reflection;

public class VihostsUtils {

    /**
     * True when a registered host accepts the url.
     */
    public static boolean is(@Nullable String url) {
        if (url == null) {
            return false;
        }
        for (Class<?> klass : Vihosts.getInstance()) {
            if (Callable.call(() -> (Boolean) new Reflection.MethodBuilder(null, "isValid")
                    .addParam(String.class, url).setStatic(klass).execute(), false)) {
                return true;
            }
        }
        return false;
    }
}
