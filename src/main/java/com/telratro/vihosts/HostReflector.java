/*
 * Reflective helpers for host classes. They assume each class has a static getName(), a static
 * isValid(String) and an empty constructor. Any reflection or invocation failure is thrown to the
 * caller.
 */
package com.telratro.vihosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.utils.Reflection;

public class HostReflector {

    @NonNull
    public static String getHostName(@NonNull Class<?> klass) throws Exception {
        // Calls the class's static getName with no receiver and casts the result to String.
        return (String) new Reflection.MethodBuilder(null, "getName")
                .setStatic(klass)
                .execute();
    }

    public static boolean matchesName(@NonNull Class<?> klass, @NonNull String name) throws Exception {
        // The comparison ignores case, so "m3u" matches a host whose getName returns "M3U".
        return name.equalsIgnoreCase(getHostName(klass));
    }

    @NonNull
    public static BaseMediaHost instantiate(@NonNull Class<?> klass) throws Exception {
        return Reflection.instantiateClassWithEmptyConstructor(klass.getName(), BaseMediaHost.class);
    }

    public static boolean acceptsUrl(@NonNull Class<?> klass, @NonNull String url) throws Exception {
        // Passes url to the class's static isValid(String); the boxed result is unboxed on return.
        return (Boolean) new Reflection.MethodBuilder(null, "isValid")
                .addParam(String.class, url)
                .setStatic(klass)
                .execute();
    }
}
