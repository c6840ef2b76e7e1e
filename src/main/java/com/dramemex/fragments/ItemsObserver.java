/*
 * ObjectBox data observer bound to one PlayFragment that forwards each delivered result, cast to a
 * raw List, to onItemsChanged.
 */
package com.dramemex.fragments;

import io.objectbox.reactive.DataObserver;

import java.util.List;

final class ItemsObserver implements DataObserver {
    private final PlayFragment playFragment;

    ItemsObserver(final PlayFragment playFragment) {
        this.playFragment = playFragment;
    }

    @Override
    public void onData(final Object data) {
        this.playFragment.onItemsChanged((List) data);
    }
}
