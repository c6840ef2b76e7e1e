/*
 * Adapts ParserFactory.supports to a stream Predicate bound to one type; each tested value must be
 * an IParser or the cast throws.
 */
package com.dramemex.parsers;

import com.annimon.stream.function.Predicate;
import com.dramemex.parsers.interfaces.IParser;

final class ParserPredicate implements Predicate<Object> {
    private final String type;

    ParserPredicate(String type) {
        this.type = type;
    }

    @Override
    public boolean test(Object value) {
        return ParserFactory.supports(type, (IParser) value);
    }
}
