/*
 * Forwards each change notification from the ConsentManager subscription to
 * ConsentSync.onDataChanged, which uploads the list. The data is cast to a List without any check.
 */
package com.dramemex.consent;

import io.objectbox.reactive.DataObserver;

import java.util.List;

final class ConsentDataObserver implements DataObserver {
    private final ConsentSync sync;

    ConsentDataObserver(ConsentSync sync) {
        this.sync = sync;
    }

    @Override
    public void onData(Object data) {
        sync.onDataChanged((List) data);
    }
}
