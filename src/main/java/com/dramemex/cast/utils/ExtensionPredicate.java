/*
 * Stream filter that keeps CastMedia table entries whose extension equals, ignoring case, the one
 * given at construction. Each value must be a CastMedia.SupportedFormat, or the cast throws.
 */
package com.dramemex.cast.utils;

import com.annimon.stream.function.Predicate;

final class ExtensionPredicate implements Predicate {
    private final String extension;

    ExtensionPredicate(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean test(Object value) {
        return CastMedia.matchesExtension(extension, (CastMedia.SupportedFormat) value);
    }
}
