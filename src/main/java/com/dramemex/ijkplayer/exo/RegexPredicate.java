/*
 * Predicate that tests a stored host string against each stream element, using the element as a
 * regex pattern.
 */
package com.dramemex.ijkplayer.exo;

import com.annimon.stream.function.Predicate;

final class RegexPredicate implements Predicate {

    private final String input;

    private RegexPredicate(String input) {
        this.input = input;
    }

    static Predicate of(final String input) {
        return new RegexPredicate(input);
    }

    @Override
    public boolean test(Object t) {
        // The roles are reversed from the field name: the element is the pattern, and matches
        // requires the whole host to fit it, so cdn.usercdn.com.au fails.
        return input.matches((String) t);
    }
}
