/*
 * Installs a single default handler for uncaught exceptions in the process; it passes the
 * exception to CrashReporter.report and then ends the process with exit status 2.
 */
package com.raltatia.datacollection;

import android.support.annotation.NonNull;

public class CrashCatcher {
    private static CrashCatcher instance;

    private CrashCatcher(@NonNull final CrashReporter crashReporter) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
                CrashReporter.report(exception);
                System.exit(2);
            }
        });
    }

    /**
     * Not synchronized: the first call creates the instance and installs the handler, and later
     * calls return that instance unchanged whatever reporter they pass.
     */
    public static CrashCatcher getInstance(@NonNull CrashReporter crashReporter) {
        if (instance == null) {
            instance = new CrashCatcher(crashReporter);
        }
        return instance;
    }
}
