/*
 * Runs a callable and turns any exception into a fallback: the generic form returns defaultValue
 * instead of the result, and the Void form returns false instead of true.
 */
package com.telratro.simpleupdater.os;

import android.support.annotation.NonNull;

import java.util.concurrent.Callable;

public class SuCallable {
    public static <T> T call(@NonNull Callable<T> callable, T defaultValue) {
        try {
            return callable.call();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean call(@NonNull SuCallable.Void callable) {
        try {
            callable.call();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public interface Void {
        void call() throws Exception;
    }
}
