/*
 * Stateless FileFilter that accepts exactly the files BrowseFragment.isBrowsable approves, exposed
 * as a single shared instance with a private constructor.
 */
package com.dramemex.fragments;

import java.io.File;
import java.io.FileFilter;

final class BrowseFileFilter implements FileFilter {
    static final FileFilter instance = new BrowseFileFilter();

    private BrowseFileFilter() {
    }

    @Override
    public boolean accept(final File file) {
        return BrowseFragment.isBrowsable(file);
    }
}
