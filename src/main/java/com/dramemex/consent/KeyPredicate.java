/*
 * Matches a ConsentItem whose key equals the given key exactly. ConsentItems.findByKey takes the
 * first match, so when keys are duplicated only the earliest item is found or removed.
 */
package com.dramemex.consent;

import com.annimon.stream.function.Predicate;

import st.lowlevel.consent.models.ConsentItem;

final class KeyPredicate implements Predicate<ConsentItem> {
    private final String key;

    KeyPredicate(String key) {
        this.key = key;
    }

    @Override
    public boolean test(ConsentItem value) {
        return ConsentItems.hasKey(key, value);
    }
}
