package com.dramemex.fragments.bases;

import com.dramemex.entities.MediaEntry;

import io.objectbox.reactive.DataObserver;

import java.util.List;

/**
 * Hands each new result of the media query to the fragment's onItemsChanged.
 */
final class MediaObserver implements DataObserver<List<MediaEntry>> {
    private final BaseLibraryFragment fragment;

    MediaObserver(BaseLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onData(List<MediaEntry> entries) {
        fragment.onItemsChanged(entries);
    }
}
