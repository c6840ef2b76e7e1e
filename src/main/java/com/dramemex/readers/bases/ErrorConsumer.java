/*
 * Error callback of BaseAsyncReader's subscription; it forwards the throwable to onError, which by
 * default reports an unsuccessful finish.
 */
package com.dramemex.readers.bases;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    private final BaseAsyncReader reader;

    ErrorConsumer(BaseAsyncReader reader) {
        this.reader = reader;
    }

    @Override
    public void accept(Object o) {
        reader.onError((Throwable) o);
    }
}
