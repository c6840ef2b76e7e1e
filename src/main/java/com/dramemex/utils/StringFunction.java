package com.dramemex.utils;

import io.reactivex.functions.Function;

/**
 * Decodes the buffer with the charset it is given.
 */
final class StringFunction implements Function<String, String> {
    private final byte[] buffer;

    StringFunction(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public String apply(String charset) throws Exception {
        return StringUtils.decodeWithCharset(buffer, charset);
    }
}
