package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

public class Callable {
    /**
     * Runs the passed callable and catches any exception that may occur
     *
     * @param callable     The callable to run
     * @param defaultValue The default value to return in case of an exception
     * @return The value returned by the callable
     */
    @SuppressWarnings("unchecked")
    public static <T> T call(@NonNull java.util.concurrent.Callable callable, T defaultValue) {
        // Any exception, including a checked one, yields the default instead of propagating.
        try {
            return (T) callable.call();
        } catch (Exception ignored) {
            // Ignore
        }
        return defaultValue;
    }

    /**
     * Runs the passed callable and catches any exception that may occur
     *
     * @param callable The callable to run
     * @return True if the action executed successfully, false if an exception occured
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean call(@NonNull Void callable) {
        // Returns false on any exception rather than rethrowing, so the cause is lost.
        try {
            callable.call();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public interface Void {
        void call() throws Exception;
    }
}
