/*
 * Listener for an item's more button. It casts the FastAdapter item to WiselistItem and hands it
 * to handleItemClick, which opens that list's bottom sheet. The cast requires that the adapter
 * hold only WiselistItem.
 */
package com.dramemex.fragments.lists.bases;

import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.dramemex.fastadapter.FastClickEvent;
import com.dramemex.items.WiselistItem;

final class ListClickListener implements FastClickEvent.Listener {
    private final BaseListsFragment fragment;

    ListClickListener(BaseListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, int position, FastAdapter fastAdapter, IItem item) {
        fragment.handleItemClick(view, position, fastAdapter, (WiselistItem) item);
    }
}
