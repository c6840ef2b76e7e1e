/*
 * Tests whether a ConsentItem's key is in a list of keys that already have consent info.
 * ConsentItems.getNonReplied uses it with filterNot to keep the items still unanswered.
 */
package com.dramemex.consent;

import com.annimon.stream.function.Predicate;

import java.util.List;

import st.lowlevel.consent.models.ConsentItem;

final class RepliedPredicate implements Predicate {
    private final List keys;

    RepliedPredicate(List keys) {
        this.keys = keys;
    }

    @Override
    public boolean test(Object value) {
        return ConsentItems.isKeyIn(keys, (ConsentItem) value);
    }
}
