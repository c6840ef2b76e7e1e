/*
 * Wraps a string as a stream Function that maps a boxed integer index to the character at that
 * position.
 */
package com.telratro.vihosts.utils;

import com.annimon.stream.function.Function;

final class CharAtFunction implements Function {

    private final String string;

    private CharAtFunction(String string) {
        this.string = string;
    }

    static Function create(String string) {
        return new CharAtFunction(string);
    }

    @Override
    public Object apply(Object o) {
        // The argument must be an Integer; an index outside 0 to length-1 makes charAt throw
        // StringIndexOutOfBoundsException.
        return string.charAt((Integer) o);
    }
}
