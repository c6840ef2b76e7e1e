/*
 * Installs a process-wide default uncaught-exception handler that swallows one kind of Play
 * services exception and forwards every other one to the handler that was the default before.
 * handleGMSException reads the current default, wraps it through getUncaughtExceptionHandler, and
 * installs the wrapper. Exceptions that match isGmsResultsAlreadySet reach no handler at all.
 */
package io.vallelin.shared;

public class GmsExceptionUtils {

    public static Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    /**
     * True only when every condition holds: the exception is non-null, the thread id is not 1, the
     * top stack frame's text contains "com.google.android.gms", and the message contains "Results
     * have already been set".
     */
    private static boolean isGmsResultsAlreadySet(Thread t, Throwable e) {
        boolean isAlreadySet = false;

        if (e != null && t.getId() != 1) {
            if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                String firstMsg = e.getStackTrace()[0].toString();

                if (firstMsg.contains("com.google.android.gms") &&
                        e.getMessage().contains("Results have already been set")) {
                    isAlreadySet = true;
                }
            }
        }

        return isAlreadySet;
    }

    public static Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(final Thread.UncaughtExceptionHandler defaultHandler) {

        // Built once and cached in the static field; later calls return that first wrapper and
        // ignore their argument, so calling handleGMSException again does not wrap the wrapper
        // inside itself.
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (!isGmsResultsAlreadySet(t, e)) {
                        defaultHandler.uncaughtException(t, e);
                    }
                }
            };
        }

        return uncaughtExceptionHandler;
    }

    public static void handleGMSException() {
        try {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = GmsExceptionUtils.getUncaughtExceptionHandler(defaultHandler);

            if (uncaughtExceptionHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
