package com.dramemex.ijkplayer.exo;

import com.annimon.stream.function.Predicate;

final class RegexPredicate implements Predicate {

    private final String pattern;

    /**
     * The stored string is the input, not the regex.
     */
    private RegexPredicate(String pattern) {
        this.pattern = pattern;
    }

    static Predicate of(final String pattern) {
        return new RegexPredicate(pattern);
    }

    @Override
    public boolean test(Object t) {
        // The tested element is used as the regex against the stored string, so of(host) checks
        // the host against each pattern.
        return pattern.matches((String) t);
    }
}
