/*
 * An Rx subscriber callback that casts each emitted value to a ListFileObserver.Event and passes
 * it to that observer's onEvent, which posts the event on the bus.
 */
package com.dramemex.loaders;

import io.reactivex.functions.Consumer;

final class FileEventConsumer implements Consumer {
    private final ListFileObserver observer;

    FileEventConsumer(ListFileObserver observer) {
        this.observer = observer;
    }

    @Override public void accept(Object o) {
        observer.onEvent((ListFileObserver.Event) o);
    }
}
