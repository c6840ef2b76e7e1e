package com.dramemex.ijkplayer;

import com.annimon.stream.function.IntFunction;

/**
 * Stateless array generator for streams, used through the shared instance only.
 */
final class ConvWrapperFactory implements IntFunction {
    static final IntFunction instance = new ConvWrapperFactory();

    private ConvWrapperFactory() { }

    @Override
    public Object apply(int length) {
        return IjkConvWrapper.newStringArray(length);
    }
}
