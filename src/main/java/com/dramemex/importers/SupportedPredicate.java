/*
 * Stream filter that binds the file and delegates to ImporterFactory.isImporterSupported.
 */
package com.dramemex.importers;

import com.annimon.stream.function.Predicate;

import java.io.File;

final class SupportedPredicate implements Predicate<ImporterInterface> {
    private final File file;

    SupportedPredicate(File file) {
        this.file = file;
    }

    @Override
    public boolean test(ImporterInterface value) {
        return ImporterFactory.isImporterSupported(file, value);
    }
}
