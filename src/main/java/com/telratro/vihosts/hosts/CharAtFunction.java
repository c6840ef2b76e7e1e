/*
 * Wraps a string as a stream Function that maps an integer index to the character at that
 * position, boxed as Object.
 */
package com.telratro.vihosts.hosts;

import com.annimon.stream.function.Function;

final class CharAtFunction implements Function<Integer, Object> {
    private final String text;

    private CharAtFunction(String text) {
        this.text = text;
    }

    static Function<Integer, Object> of(String text) {
        return new CharAtFunction(text);
    }

    @Override
    public Object apply(Integer index) {
        // An index outside 0..length-1 throws StringIndexOutOfBoundsException, and a null index
        // throws on unboxing.
        return text.charAt(index);
    }
}
