/*
 * Turns the published id into a Boolean for a wait caller: true for an id, false for null.
 */
package com.dramemex.identifier;

import com.annimon.stream.function.Consumer;

final class WaitCallback implements Consumer<AdvertisingId> {
    private final Consumer consumer;

    WaitCallback(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void accept(AdvertisingId advertisingId) {
        AdvertisingIdManager.notifyConsumer(consumer, advertisingId);
    }
}
