/*
 * Global RxJava error handler, installed by set, that drops undeliverable errors and passes any
 * other throwable to the current thread's uncaught-exception handler.
 */
package com.dramemex.rx;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class RxErrorHandler implements Consumer<Throwable> {

    public static void set() {
        RxJavaPlugins.setErrorHandler(new RxErrorHandler());
    }

    @Override
    public void accept(Throwable e) throws Exception {
        // These errors arise when no subscriber can still receive them, so they are ignored
        // instead of crashing.
        if (e instanceof UndeliverableException) {
            return;
        }

        Thread currentThread = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
        uncaughtExceptionHandler.uncaughtException(currentThread, e);
    }
}
