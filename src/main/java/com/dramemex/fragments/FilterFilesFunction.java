/*
 * RxJava function bound to one BrowseFragment: it casts its input to a FileFilter and returns that
 * fragment's listFolder result for it, so any exception from listFolder propagates to the stream.
 */
package com.dramemex.fragments;

import io.reactivex.functions.Function;

import java.io.FileFilter;

final class FilterFilesFunction implements Function {

    private final BrowseFragment browseFragment;

    FilterFilesFunction(final BrowseFragment browseFragment) {
        this.browseFragment = browseFragment;
    }

    @Override
    public Object apply(final Object folder) throws Exception {
        final FileFilter filter = (FileFilter) folder;
        return this.browseFragment.listFolder(filter);
    }
}
