/*
 * Checks varargs strings for emptiness; throwIfEmpty raises a bare Exception when anyEmpty finds
 * an empty one.
 */
package com.dramemex.utils;

import com.annimon.stream.Stream;

public class TextValidator {
    public static boolean allEmpty(String... values) {
        // allEmpty and anyEmpty use different predicates. With no arguments allEmpty returns true
        // and anyEmpty returns false, so throwIfEmpty() does not throw.
        return Stream.of(values).allMatch(EmptyStringPredicate.INSTANCE);
    }

    public static boolean anyEmpty(String... values) {
        return Stream.of(values).anyMatch(EmptyTextPredicate.INSTANCE);
    }

    public static void throwIfEmpty(String... values) throws Exception {
        if (anyEmpty(values)) {
            throw new Exception();
        }
    }
}
