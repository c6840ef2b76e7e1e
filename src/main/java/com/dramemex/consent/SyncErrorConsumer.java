/*
 * Receives the error from a failed sync upload and hands it to ConsentSync, which only logs it.
 * Nothing is retried here.
 */
package com.dramemex.consent;

import io.reactivex.functions.Consumer;

final class SyncErrorConsumer implements Consumer<Throwable> {
    private final ConsentSync sync;

    SyncErrorConsumer(ConsentSync sync) {
        this.sync = sync;
    }

    @Override
    public void accept(Throwable value) {
        sync.onSyncFailure(value);
    }
}
