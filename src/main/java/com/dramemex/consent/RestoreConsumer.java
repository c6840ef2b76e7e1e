/*
 * Hands the ConsentData list fetched during a restore to ConsentSync, which converts it into
 * ConsentManager. An empty list, which is also what a failed request yields, is ignored.
 */
package com.dramemex.consent;

import io.reactivex.functions.Consumer;

import java.util.List;

final class RestoreConsumer implements Consumer {
    private final ConsentSync sync;

    RestoreConsumer(ConsentSync sync) {
        this.sync = sync;
    }

    @Override
    public void accept(Object object) {
        sync.onConsentsRestored((List) object);
    }
}
