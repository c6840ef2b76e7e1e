/*
 * Adapts a HostResult into a stream Consumer. Each accepted object is cast to Vimedia and appended
 * to the wrapped result, which the caller keeps and reads afterwards.
 */
package com.telratro.vihosts.hosts;

import com.annimon.stream.function.Consumer;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;

final class AddToResultConsumer implements Consumer<Object> {
    private final HostResult result;

    private AddToResultConsumer(HostResult result) {
        this.result = result;
    }

    static Consumer<Object> of(HostResult result) {
        return new AddToResultConsumer(result);
    }

    @Override
    public void accept(Object object) {
        // Any object that is not a Vimedia throws ClassCastException here instead of being
        // skipped.
        result.add((Vimedia) object);
    }
}
