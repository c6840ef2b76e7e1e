/*
 * A Stream consumer that hands each Map.Entry to IjkRTMP.applyEntry together with the IOption
 * fixed at construction.
 */
package com.dramemex.ijkplayer;

import com.annimon.stream.function.Consumer;

import java.util.Map;

import tv.danmaku.ijk.media.player.IOption;

final class RtmpOptionConsumer implements Consumer {
    private final IOption option;

    RtmpOptionConsumer(IOption option) {
        this.option = option;
    }

    @Override
    public void accept(Object entry) {
        IjkRTMP.applyEntry(option, (Map.Entry) entry);
    }
}
