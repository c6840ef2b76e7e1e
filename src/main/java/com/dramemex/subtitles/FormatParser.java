package com.dramemex.subtitles;

import com.annimon.stream.function.ThrowableFunction;

/**
 * Parses the bytes it holds with the format class it is given.
 */
final class FormatParser implements ThrowableFunction<Class<? extends TimedTextFileFormat>, TimedTextObject, Throwable> {
    private final byte[] bytes;

    FormatParser(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public TimedTextObject apply(Class<? extends TimedTextFileFormat> format) throws Throwable {
        return SubtitleFactory.parseBytes(bytes, format);
    }
}
