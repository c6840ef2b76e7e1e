/*
 * Stateless singleton that tests whether a ConsentItem is granted. ConsentItems.getRevoked applies
 * it through filterNot, so the items kept are the ones not granted.
 */
package com.dramemex.consent;

import com.annimon.stream.function.Predicate;

import st.lowlevel.consent.models.ConsentItem;

final class GrantedPredicate implements Predicate {
    static final Predicate instance = new GrantedPredicate();

    private GrantedPredicate() {}

    @Override
    public boolean test(Object value) {
        return ((ConsentItem) value).isGranted();
    }
}
