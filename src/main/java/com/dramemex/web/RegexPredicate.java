/*
 * Holds one input string and reports, for each regular expression handed to test, whether the
 * whole input matches it; WebResources passes URIs in here.
 */
package com.dramemex.web;

import com.annimon.stream.function.Predicate;

final class RegexPredicate implements Predicate {
    private final String input;

    private RegexPredicate(String input) {
        this.input = input;
    }

    static Predicate of(String input) {
        return new RegexPredicate(input);
    }

    @Override
    public boolean test(Object o) {
        return input.matches((String) o);
    }
}
