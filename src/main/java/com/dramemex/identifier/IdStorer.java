/*
 * Singleton success callback that publishes the resolved id, marking the manager ready and
 * releasing queued consumers.
 */
package com.dramemex.identifier;

import io.reactivex.functions.Consumer;

final class IdStorer implements Consumer<AdvertisingId> {
    static final Consumer<AdvertisingId> instance = new IdStorer();

    private IdStorer() {
    }

    @Override
    public void accept(AdvertisingId advertisingId) {
        AdvertisingIdManager.storeId(advertisingId);
    }
}
