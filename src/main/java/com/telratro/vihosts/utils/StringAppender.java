/*
 * Adapts a StringBuilder into a stream Consumer, so characters from a stream are appended to it in
 * the order they arrive.
 */
package com.telratro.vihosts.utils;

import com.annimon.stream.function.Consumer;

final class StringAppender implements Consumer {

    private final StringBuilder builder;

    private StringAppender(StringBuilder builder) {
        this.builder = builder;
    }

    static Consumer create(StringBuilder builder) {
        return new StringAppender(builder);
    }

    @Override
    public void accept(Object o) {
        // Each element must be a Character, or the cast throws ClassCastException.
        builder.append((Character) o);
    }
}
