/*
 * A shared stateless mapper that turns each String into the result of IjkRTMP.splitPair for that
 * string.
 */
package com.dramemex.ijkplayer;

import com.annimon.stream.function.Function;

final class RtmpParseFunction implements Function {
    static final Function instance = new RtmpParseFunction();

    private RtmpParseFunction() {
        // no-op
    }

    @Override
    public Object apply(Object entry) {
        return IjkRTMP.splitPair((String) entry);
    }
}
