/*
 * A single shared array generator that builds String arrays of the requested length through
 * IjkConvWrapper.newStringArray.
 */
package com.dramemex.ijkplayer;

import com.annimon.stream.function.IntFunction;

final class ConvWrapperFactory implements IntFunction<String[]> {
    static final IntFunction<String[]> instance = new ConvWrapperFactory();

    private ConvWrapperFactory() { }

    @Override
    public String[] apply(int length) {
        return IjkConvWrapper.newStringArray(length);
    }
}
