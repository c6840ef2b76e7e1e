/*
 * Holds a lazily created singleton and a static report method that builds a message string from
 * the given throwable.
 */
package com.raltatia.datacollection;

public class CrashReporter {
    private static CrashReporter instance;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public static void report(Throwable throwable) {
        new StringBuilder("report() called with: e = [").append(throwable).append("]");
    }
}
