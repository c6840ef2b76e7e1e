/*
 * Replaces each of : \ " / * ? | < > in a name, so "a:b?c" with "_" becomes "a_b_c".
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;

public class FatName {

    @NonNull
    public static String replace(@NonNull String name, @NonNull String replace) {
        return name.replaceAll("[:\\\\\"/*?|<>]", replace);
    }

}
