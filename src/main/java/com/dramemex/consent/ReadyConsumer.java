/*
 * Receives the Boolean that AdvertisingIdManager.wait delivers and passes it to
 * ConsentSync.onReady. That call sets the ready state and then either starts a restore or runs the
 * queued work.
 */
package com.dramemex.consent;

import com.annimon.stream.function.Consumer;

final class ReadyConsumer implements Consumer {
    private final ConsentSync sync;

    ReadyConsumer(ConsentSync sync) {
        this.sync = sync;
    }

    @Override
    public void accept(Object object) {
        sync.onReady((Boolean) object);
    }
}
