/*
 * Stream consumer that appends every element of each list it receives to one target list,
 * flattening per-group search results into a single list.
 */
package com.dramemex.rx;

import com.annimon.stream.function.Consumer;

import java.util.List;

final class AddAllConsumer implements Consumer {
    private final List list;

    private AddAllConsumer(List list) {
        this.list = list;
    }

    static Consumer create(List list) {
        return new AddAllConsumer(list);
    }

    @Override
    public void accept(Object sublist) {
        list.addAll((List) sublist);
    }
}
