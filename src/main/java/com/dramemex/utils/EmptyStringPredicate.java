package com.dramemex.utils;

import android.text.TextUtils;

import com.annimon.stream.function.Predicate;

final class EmptyStringPredicate implements Predicate<String> {
    static final EmptyStringPredicate INSTANCE = new EmptyStringPredicate();

    @Override
    public boolean test(String value) {
        return TextUtils.isEmpty(value);
    }
}
