/*
 * Adds a search action to the item list's options menu. When the menu is prepared, the filter
 * item's action view is tied to that menu item and routes its queries to this fragment. Each
 * submitted query opens a search fragment built from the current list and the query text, while
 * typing alone does nothing.
 */
package com.dramemex.fragments.items.bases;

import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.dramemex.R;
import com.dramemex.fragments.items.SearchFragment;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.widgets.SearchActionView;

public abstract class BaseFilterItemsFragment<T extends IWiselist> extends BaseFlavorItemsFragment<T> implements SearchView.OnQueryTextListener
{
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		MenuItem menuItem = menu.findItem(R.id.itemFilter);
		SearchActionView searchView = (SearchActionView) menuItem.getActionView();

		// Setup is skipped when the filter menu item carries no action view.
		if(searchView != null)
		{
			onSetupSearchAction(searchView, menu, menuItem);
		}
	}

	@Override
	public boolean onQueryTextChange(String query)
	{
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		// Returning false lets the search view also run its default handling of the submitted
		// query.
		addFragment(SearchFragment.newInstance(mList, query));

		return false;
	}

	/**
	 * Hook for subclasses to change the wiring; the default links the view to its menu item and
	 * makes this fragment the query listener.
	 */
	protected void onSetupSearchAction(@NonNull SearchActionView searchView, @NonNull Menu menu, @NonNull MenuItem item)
	{
		searchView.setMenuItem(menu, item);
		searchView.setOnQueryTextListener(BaseFilterItemsFragment.this);
	}
}
