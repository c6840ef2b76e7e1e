/*
 * Adapts PackageImporter.checkZip to Callable.Void so that isFileSupported can run the throwing
 * ZIP check through Callable.call.
 */
package com.dramemex.importers.modules;

import com.telratro.vihosts.utils.Callable;

import java.io.File;

final class ZipCheckTask implements Callable.Void {
    private final File mFile;

    ZipCheckTask(File file) {
        mFile = file;
    }

    @Override
    public void call() throws Exception {
        PackageImporter.checkZip(mFile);
    }
}
