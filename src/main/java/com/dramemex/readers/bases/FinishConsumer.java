/*
 * Success callback of BaseAsyncReader's subscription; it unboxes the Boolean emitted from
 * onAsyncExecute and passes it to onFinished.
 */
package com.dramemex.readers.bases;

import io.reactivex.functions.Consumer;

final class FinishConsumer implements Consumer {
    private final BaseAsyncReader reader;

    FinishConsumer(BaseAsyncReader reader) {
        this.reader = reader;
    }

    @Override
    public void accept(Object o) {
        reader.onFinished((boolean) o);
    }
}
