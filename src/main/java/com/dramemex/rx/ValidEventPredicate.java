/*
 * Shared RxJava predicate that passes only list events whose list reports valid through
 * isValid(false); an exception thrown there errors the stream.
 */
package com.dramemex.rx;

import com.dramemex.loaders.ListFileObserver;

import io.reactivex.functions.Predicate;

final class ValidEventPredicate implements Predicate {
    static final Predicate INSTANCE = new ValidEventPredicate();

    private ValidEventPredicate() {
    }

    @Override
    public boolean test(Object o) throws Exception {
        return RxWiselist.isValidEvent((ListFileObserver.Event) o);
    }
}
