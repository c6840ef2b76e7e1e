/*
 * RxJava consumer bound to one BrowseFragment that casts each emitted value to a raw List and
 * hands it to onFolderLoaded.
 */
package com.dramemex.fragments;

import io.reactivex.functions.Consumer;

import java.util.List;

final class FolderLoadedConsumer implements Consumer {

    private final BrowseFragment browseFragment;

    FolderLoadedConsumer(final BrowseFragment browseFragment) {
        this.browseFragment = browseFragment;
    }

    @Override
    public void accept(final Object files) {
        this.browseFragment.onFolderLoaded((List) files);
    }
}
