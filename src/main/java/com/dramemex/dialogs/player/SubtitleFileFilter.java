/*
 * Singleton FileFilter that accepts directories and files SubtitleUtils deems valid, by delegating
 * to SubtitleBrowseDialog.navigateTo.
 */
package com.dramemex.dialogs.player;

import java.io.File;
import java.io.FileFilter;

final class SubtitleFileFilter implements FileFilter {
    static final FileFilter instance = new SubtitleFileFilter();

    private SubtitleFileFilter() {
    }

    @Override
    public boolean accept(File file) {
        return SubtitleBrowseDialog.navigateTo(file);
    }
}
