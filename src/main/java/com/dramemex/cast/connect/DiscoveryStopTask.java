/*
 * Adapts stopDiscoveryNow to a Callable for Completable.fromCallable. It returns whether a manager
 * was present to stop.
 */
package com.dramemex.cast.connect;

import java.util.concurrent.Callable;

final class DiscoveryStopTask implements Callable {
    private final DiscoveryManagerWrapper wrapper;

    DiscoveryStopTask(DiscoveryManagerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Object call() {
        return wrapper.stopDiscoveryNow();
    }
}
