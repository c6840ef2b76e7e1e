/*
 * Stream mapping step that binds the context and file and delegates to
 * ImporterFactory.instantiateImporter. It may return null.
 */
package com.dramemex.importers;

import android.content.Context;

import com.annimon.stream.function.Function;
import com.dramemex.importers.bases.BaseListImporter;

import java.io.File;

final class InstantiateFunction implements Function<ImporterInterface, BaseListImporter> {
    private final Context context;
    private final File file;

    InstantiateFunction(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public BaseListImporter apply(ImporterInterface importer) {
        return ImporterFactory.instantiateImporter(context, file, importer);
    }
}
