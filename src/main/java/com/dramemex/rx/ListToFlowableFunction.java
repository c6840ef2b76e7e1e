/*
 * Shared RxJava function that turns a list of search results into a Flowable emitting its elements
 * one at a time, in order.
 */
package com.dramemex.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

final class ListToFlowableFunction implements Function {
    static final Function INSTANCE = new ListToFlowableFunction();

    private ListToFlowableFunction() {
    }

    @Override
    public Object apply(Object o) {
        return Flowable.fromIterable((List) o);
    }
}
