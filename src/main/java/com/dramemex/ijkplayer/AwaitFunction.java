/*
 * Adapts an RxJava Function that casts each incoming task id to Integer and returns what
 * conv.await gives for that id.
 */
package com.dramemex.ijkplayer;

import io.reactivex.functions.Function;

import tv.danmaku.ijk.media.player.IjkConv;

final class AwaitFunction implements Function {
    private final IjkConv conv;

    private AwaitFunction(IjkConv conv) {
        this.conv = conv;
    }

    static Function create(IjkConv conv) {
        return new AwaitFunction(conv);
    }

    @Override
    public Object apply(Object taskId) {
        return this.conv.await((Integer) taskId);
    }
}
