/*
 * Shares one stateless FilenameFilter that defers each listing decision to
 * FolderImporter.isImportable with the parent directory and the entry name.
 */
package com.dramemex.importers.modules;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter implements FilenameFilter {
    static final FilenameFilter filter = new ExtensionFilter();

    private ExtensionFilter() {
    }

    @Override
    public boolean accept(File dir, String name) {

        return FolderImporter.isImportable(dir, name);
    }
}
