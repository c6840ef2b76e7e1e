/*
 * A stateless singleton consumer that disposes each Disposable it receives. ListFileObserver uses
 * it to cancel all its pending file-event subscriptions in one pass.
 */
package com.dramemex.loaders;

import com.annimon.stream.function.Consumer;

import io.reactivex.disposables.Disposable;

final class DisposeConsumer implements Consumer<Disposable> {
    static final Consumer DISPOSER = new DisposeConsumer();

    private DisposeConsumer() {}

    @Override public void accept(Disposable disposable) {
        disposable.dispose();
    }
}
