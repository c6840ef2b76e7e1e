/*
 * Adapts onExecute to a Callable so that Single.fromCallable in BaseListImporter.execute can run
 * it on the background thread.
 */
package com.dramemex.importers.bases;

import com.dramemex.models.Wiselists;

import java.util.concurrent.Callable;

final class ExecuteCallable implements Callable<Wiselists> {
    private final BaseListImporter mImporter;

    ExecuteCallable(BaseListImporter importer) {
        mImporter = importer;
    }

    @Override
    public Wiselists call() {
        return mImporter.onExecute();
    }
}
