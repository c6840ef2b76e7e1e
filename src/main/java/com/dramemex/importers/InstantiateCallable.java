/*
 * Adapts createImporter to java.util.concurrent.Callable for safeInstantiate. Any exception from
 * reflection propagates out of call().
 */
package com.dramemex.importers;

import android.content.Context;

import com.dramemex.importers.bases.BaseListImporter;

import java.io.File;
import java.util.concurrent.Callable;

final class InstantiateCallable implements Callable<BaseListImporter> {
    private final ImporterInterface importer;
    private final Context context;
    private final File file;

    InstantiateCallable(ImporterInterface importer, Context context, File file) {
        this.importer = importer;
        this.context = context;
        this.file = file;
    }

    @Override
    public BaseListImporter call() throws Exception {
        return importer.createImporter(context, file);
    }
}
