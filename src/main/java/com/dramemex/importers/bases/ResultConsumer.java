/*
 * Forwards a successful import result to BaseListImporter.onResult, which passes it to the
 * listener on the main thread.
 */
package com.dramemex.importers.bases;

import com.dramemex.models.Wiselists;

import io.reactivex.functions.Consumer;

final class ResultConsumer implements Consumer<Wiselists> {
    private final BaseListImporter mImporter;

    ResultConsumer(BaseListImporter importer) {
        mImporter = importer;
    }

    @Override
    public void accept(Wiselists wiselists) {
        mImporter.onResult(wiselists);
    }
}
