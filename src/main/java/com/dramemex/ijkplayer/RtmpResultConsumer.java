/*
 * A Stream consumer that applies each String[] pair to the Result fixed at construction, through
 * IjkRTMP.applyPair.
 */
package com.dramemex.ijkplayer;

import com.annimon.stream.function.Consumer;

final class RtmpResultConsumer implements Consumer {
    private final IjkRTMP.Result result;

    RtmpResultConsumer(IjkRTMP.Result result) {
        this.result = result;
    }

    @Override
    public void accept(Object pair) {
        IjkRTMP.applyPair(result, (String[]) pair);
    }
}
