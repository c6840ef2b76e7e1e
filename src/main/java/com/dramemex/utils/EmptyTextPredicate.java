package com.dramemex.utils;

import android.text.TextUtils;

import com.annimon.stream.function.Predicate;

/**
 * Empty or only whitespace.
 */
final class EmptyTextPredicate implements Predicate<String> {
    static final EmptyTextPredicate INSTANCE = new EmptyTextPredicate();

    @Override
    public boolean test(String value) {
        return value == null || TextUtils.getTrimmedLength(value) == 0;
    }
}
