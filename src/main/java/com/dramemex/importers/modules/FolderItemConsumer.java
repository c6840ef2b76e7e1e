/*
 * Lets annimon Stream's forEach in FolderImporter.importFolder send each listed file to
 * importItem, with every call adding to the same Wiselists.
 */
package com.dramemex.importers.modules;

import com.annimon.stream.function.Consumer;
import com.dramemex.models.Wiselists;

import java.io.File;

final class FolderItemConsumer implements Consumer<File> {
    private final FolderImporter mImporter;
    private final Wiselists mWiselists;

    FolderItemConsumer(FolderImporter importer, Wiselists wiselists) {
        mImporter = importer;
        mWiselists = wiselists;
    }

    @Override
    public void accept(File file) {
        mImporter.importItem(mWiselists, file);
    }
}
