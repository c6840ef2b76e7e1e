/*
 * Adds text filtering to the lists fragment. The search action view in the menu feeds each query
 * change into the item adapter's filter, which decides matches with WiselistPredicate.
 * onSetupAdapter installs the predicate once, and onPrepareOptionsMenu wires the search view each
 * time the menu is prepared, after onCreateOptionsMenu has inflated the filter item.
 */
package com.dramemex.fragments.lists.bases;

import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.dramemex.R;
import com.dramemex.items.WiselistItem;
import com.dramemex.items.helpers.WiselistPredicate;
import com.dramemex.widgets.SearchActionView;

public abstract class BaseFilterListsFragment extends BaseListsFragment implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextChange(String newText) {
        getItemAdapter().filter(newText);
        // Filtering runs on every change in the text, so this reports the change as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the search view's default handling, since the text is
        // already filtered by then.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // set listener for search action
        MenuItem item = menu.findItem(R.id.itemFilter);
        SearchActionView view = (SearchActionView) item.getActionView();

        // Without an action view no listener is attached, and typing does not filter.
        if (view != null) {
            onSetupSearchAction(view, menu, item);
        }
    }

    @Override
    protected void onSetupAdapter(@NonNull FastAdapter<WiselistItem> fastAdapter, @NonNull ItemAdapter<WiselistItem> itemAdapter) {
        super.onSetupAdapter(fastAdapter, itemAdapter);

        // set predicate used in filtering
        itemAdapter.getItemFilter().withFilterPredicate(new WiselistPredicate());
    }

    protected void onSetupSearchAction(@NonNull SearchActionView view, @NonNull Menu menu, @NonNull MenuItem item) {
        view.setMenuItem(menu, item);
        view.setOnQueryTextListener(this);
    }
}
