/*
 * Adapts startDiscoveryNow to a Callable for Completable.fromCallable. It returns whether a
 * manager was present to start.
 */
package com.dramemex.cast.connect;

import java.util.concurrent.Callable;

final class DiscoveryStartTask implements Callable {
    private final DiscoveryManagerWrapper wrapper;

    DiscoveryStartTask(DiscoveryManagerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Object call() {
        return wrapper.startDiscoveryNow();
    }
}
