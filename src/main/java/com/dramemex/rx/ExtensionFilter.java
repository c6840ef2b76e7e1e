/*
 * Shared filename filter for storage listings that accepts a file only by the extension in its
 * name, ignoring the directory.
 */
package com.dramemex.rx;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter implements FilenameFilter {
    static final FilenameFilter INSTANCE = new ExtensionFilter();

    private ExtensionFilter() {
    }

    @Override
    public boolean accept(File dir, String name) {
        return RxWiselist.isSupportedFile(dir, name);
    }
}
