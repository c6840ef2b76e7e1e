/*
 * Consumer that forwards each ListFileObserver event from the wise list stream to the fragment's
 * onLoadEvent, on the main thread here.
 */
package com.dramemex.fragments.lists;

import com.dramemex.loaders.ListFileObserver;

import io.reactivex.functions.Consumer;

final class LoadEventConsumer implements Consumer<ListFileObserver.Event> {
    private final ListsFragment fragment;

    LoadEventConsumer(ListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(ListFileObserver.Event event) {
        fragment.onLoadEvent(event);
    }
}
