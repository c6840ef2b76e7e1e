/*
 * Passes the success flag of a completed sync upload to ConsentSync, which logs either success or
 * failure.
 */
package com.dramemex.consent;

import io.reactivex.functions.Consumer;

final class SyncResultConsumer implements Consumer {
    private final ConsentSync sync;

    SyncResultConsumer(ConsentSync sync) {
        this.sync = sync;
    }

    @Override
    public void accept(Object value) {
        sync.onSyncDone((Boolean) value);
    }
}
