/*
 * Action given to doOnTerminate that tells the fragment the wise list stream has ended by calling
 * onLoadComplete.
 */
package com.dramemex.fragments.lists;

import io.reactivex.functions.Action;

final class LoadCompleteAction implements Action {
    private final ListsFragment fragment;

    LoadCompleteAction(ListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onLoadComplete();
    }
}
