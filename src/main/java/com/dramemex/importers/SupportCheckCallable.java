/*
 * Adapts isSupportedChecked to java.util.concurrent.Callable for isSupported, letting reflection
 * exceptions propagate out of call().
 */
package com.dramemex.importers;

import java.io.File;
import java.util.concurrent.Callable;

final class SupportCheckCallable implements Callable<Boolean> {
    private final ImporterInterface importer;
    private final File file;

    SupportCheckCallable(ImporterInterface importer, File file) {
        this.importer = importer;
        this.file = file;
    }

    @Override
    public Boolean call() throws Exception {
        return importer.isSupportedChecked(file);
    }
}
