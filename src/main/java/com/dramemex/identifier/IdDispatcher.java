/*
 * Holds one resolved id, possibly null, and hands it to each queued consumer while the manager
 * drains its list.
 */
package com.dramemex.identifier;

import com.annimon.stream.function.Consumer;

final class IdDispatcher implements Consumer<Consumer<AdvertisingId>> {
    private final AdvertisingId id;

    IdDispatcher(AdvertisingId id) {
        this.id = id;
    }

    @Override
    public void accept(Consumer<AdvertisingId> consumer) {
        AdvertisingIdManager.dispatchId(id, consumer);
    }
}
