/*
 * Adapts PackageImporter.importZip to Callable.Void for onExecute's Callable.call.
 */
package com.dramemex.importers.modules;

import com.telratro.vihosts.utils.Callable;
import com.dramemex.models.Wiselists;

import java.io.File;

final class ZipParseTask implements Callable.Void {
    private final PackageImporter mImporter;
    private final Wiselists mWiselists;
    private final File mOrigin;

    ZipParseTask(PackageImporter importer, Wiselists wiselists, File origin) {
        mImporter = importer;
        mWiselists = wiselists;
        mOrigin = origin;
    }

    @Override
    public void call() throws Exception {
        // Entries are added to mWiselists as they parse, so any added before a failure stay in the
        // result.
        mImporter.importZip(mWiselists, mOrigin);
    }
}
