/*
 * Singleton stream mapping function that wraps each importer class in a new ImporterInterface. The
 * constructor is private, so callers use the static mapper field.
 */
package com.dramemex.importers;

import com.annimon.stream.function.Function;
import com.dramemex.importers.bases.BaseListImporter;

final class ImporterInterfaceMapper implements Function<Class<? extends BaseListImporter>, ImporterInterface> {
    static final Function<Class<? extends BaseListImporter>, ImporterInterface> mapper = new ImporterInterfaceMapper();

    private ImporterInterfaceMapper() {}

    @Override
    public ImporterInterface apply(Class<? extends BaseListImporter> value) {
        return new ImporterInterface(value);
    }
}
