package com.dramemex.utils;

import io.reactivex.functions.Function;

/**
 * Decodes the buffer with the default charset after the given charset failed.
 */
final class ThrowableStringFunction implements Function<Throwable, String> {
    private final byte[] buffer;

    ThrowableStringFunction(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public String apply(Throwable e) throws Exception {
        return StringUtils.decodeFallback(buffer, e);
    }
}
