/*
 * A Stream consumer that hands each Map.Entry to IjkFormatOptions.applyEntry together with the
 * IOption fixed at construction.
 */
package com.dramemex.ijkplayer;

import com.annimon.stream.function.Consumer;

import java.util.Map;

import tv.danmaku.ijk.media.player.IOption;

final class FormatOptionConsumer implements Consumer {
    private final IOption option;

    FormatOptionConsumer(IOption option) {
        this.option = option;
    }

    @Override
    public void accept(Object entry) {
        IjkFormatOptions.applyEntry(option, (Map.Entry) entry);
    }
}
