package com.dramemex.media;

import com.annimon.stream.function.Predicate;

import java.io.File;

/**
 * Predicate that accepts only files MediaScanner.isNoMediaFile accepts; stateless, so the shared
 * INSTANCE is used.
 */
final class MediaFilePredicate implements Predicate<File> {
    static final Predicate<File> INSTANCE = new MediaFilePredicate();

    private MediaFilePredicate() {
    }

    @Override
    public boolean test(File file) {
        return MediaScanner.isNoMediaFile(file);
    }
}
