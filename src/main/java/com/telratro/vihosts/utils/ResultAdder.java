/*
 * Adapts a HostResult into a stream Consumer, so each element a stream yields is passed to that
 * result's add method.
 */
package com.telratro.vihosts.utils;

import com.annimon.stream.function.Consumer;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;

final class ResultAdder implements Consumer {

    private final HostResult result;

    private ResultAdder(HostResult result) {
        this.result = result;
    }

    static Consumer create(HostResult result) {
        return new ResultAdder(result);
    }

    @Override
    public void accept(Object o) {
        // Each element must be a Vimedia; any other type makes this cast throw ClassCastException,
        // stopping the forEach that drives it.
        result.add((Vimedia) o);
    }
}
