/*
 * Stream filter test that is true when the value, cast to String, is null or zero-length; one
 * shared instance is exposed because it holds no state.
 */
package com.dramemex.embed.hosts;

import android.text.TextUtils;

import com.annimon.stream.function.Predicate;

final class EmptyStringPredicate implements Predicate {

    static final Predicate INSTANCE = new EmptyStringPredicate();

    private EmptyStringPredicate() {
    }

    @Override
    public boolean test(Object value) {
        return TextUtils.isEmpty((String)value);
    }
}
