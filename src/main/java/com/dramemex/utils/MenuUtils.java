/*
 * Calls setOptionalIconsVisible on a Menu through reflection. This method is not part of the
 * public Menu interface, and it lets overflow items show their icons. Any failure of the
 * reflective call, including the method being absent, returns false.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;
import android.view.Menu;

import com.telratro.vihosts.utils.Reflection;

public class MenuUtils {
    public static boolean setOptionalIconsVisible(@NonNull Menu menu, boolean visible) {
        try {
            new Reflection.MethodBuilder(menu, "setOptionalIconsVisible")
                    .addParam(boolean.class, visible)
                    .setAccessible()
                    .execute();
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
