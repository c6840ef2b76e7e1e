/*
 * Singleton RxJava error callback for the lookup; it makes the manager publish a null id.
 */
package com.dramemex.identifier;

import io.reactivex.functions.Consumer;

final class ErrorHandler implements Consumer<Throwable> {
    static final Consumer<Throwable> instance = new ErrorHandler();

    private ErrorHandler() {
    }

    @Override
    public void accept(Throwable throwable) {
        AdvertisingIdManager.handleError(throwable);
    }
}
