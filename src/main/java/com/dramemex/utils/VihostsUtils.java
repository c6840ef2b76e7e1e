package com.dramemex.utils;

import android.support.annotation.Nullable;

import com.telratro.vihosts.HostReflector;
import com.telratro.vihosts.Vihosts;
import com.telratro.vihosts.utils.Callable;

public class VihostsUtils {

    /**
     * True when a registered host accepts the url.
     */
    public static boolean is(@Nullable String url) {
        if (url == null) {
            return false;
        }
        for (Class<?> klass : Vihosts.getInstance()) {
            if (Callable.call(() -> HostReflector.acceptsUrl(klass, url), false)) {
                return true;
            }
        }
        return false;
    }
}
