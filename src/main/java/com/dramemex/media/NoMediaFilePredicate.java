/*
 * Predicate over files that defers entirely to MediaScanner.isNoMediaFile; the constructor is
 * private, so callers share the single INSTANCE.
 */
package com.dramemex.media;

import com.annimon.stream.function.Predicate;

import java.io.File;

final class NoMediaFilePredicate implements Predicate<File> {
    static final Predicate<File> INSTANCE = new NoMediaFilePredicate();

    private NoMediaFilePredicate() {
    }

    @Override
    public boolean test(File file) {
        return MediaScanner.isNoMediaFile(file);
    }
}
