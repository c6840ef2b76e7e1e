package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

public class Base64 {

    /**
     * Same flags as android.util.Base64 (0 is DEFAULT); throws IllegalArgumentException on bad
     * input.
     */
    @NonNull
    public static byte[] decode(@NonNull String text, int flags) {
        return android.util.Base64.decode(text, flags);
    }
}
