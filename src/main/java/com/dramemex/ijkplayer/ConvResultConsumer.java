/*
 * A Stream consumer that passes each entry, cast to IjkConvWrapper.Option, to wrapper.appendEntry
 * together with the list fixed at construction, so a forEach fills that list.
 */
package com.dramemex.ijkplayer;

import com.annimon.stream.function.Consumer;

import java.util.List;

final class ConvResultConsumer implements Consumer {
    private final IjkConvWrapper wrapper;
    private final List           list;

    ConvResultConsumer(IjkConvWrapper wrapper, List list) {
        this.wrapper = wrapper;
        this.list = list;
    }

    @Override
    public void accept(Object entry) {
        wrapper.appendEntry(list, (IjkConvWrapper.Option) entry);
    }
}
