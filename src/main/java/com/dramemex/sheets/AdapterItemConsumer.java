/*
 * Stream consumer that appends each ActionItem it receives to one FastItemAdapter, which fills the
 * action list. Each call to create returns a new consumer bound to the given adapter.
 */
package com.dramemex.sheets;

import com.annimon.stream.function.Consumer;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.dramemex.items.ActionItem;

final class AdapterItemConsumer implements Consumer {
    private final FastItemAdapter adapter;

    private AdapterItemConsumer(FastItemAdapter adapter) {
        this.adapter = adapter;
    }

    static Consumer create(FastItemAdapter adapter) {
        return new AdapterItemConsumer(adapter);
    }

    @Override
    public void accept(Object object) {
        // Any element that is not an ActionItem throws ClassCastException.
        adapter.add((ActionItem) object);
    }
}
