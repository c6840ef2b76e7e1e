/*
 * Fills the item adapter from the list object. onSetupList turns the list into items for the
 * current grid or row preference, replaces the adapter contents and shows the content. It runs in
 * onCreate when a list is already set, after every layout change, and from setList once an adapter
 * exists.
 */
package com.dramemex.fragments.items.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.items.items.factories.ListItemFactory;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.preferences.MobilePreferences;

import java.util.List;

public abstract class BaseListItemsFragment<T extends IWiselist> extends BaseFilterItemsFragment<T>
{
	@NonNull
	protected List<AbstractItem> createItems(@NonNull T list, boolean grid)
	{
		// Keeps only factory results that are AbstractItem instances; anything else is dropped.
		return Stream.of(ListItemFactory.create(list, grid)).select(AbstractItem.class).toList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(mList != null)
		{
			onSetupList(mList);
		}
	}

	@Override
	protected void onLayoutChanged()
	{
		super.onLayoutChanged();

		onSetupList(mList);
	}

	protected void onSetupList(@NonNull T list)
	{
		List<AbstractItem> items = createItems(list, MobilePreferences.useGridLayout());

		getItemAdapter().set(items);
		showContent(true, true);
	}

	@Override
	public void setList(@NonNull T list)
	{
		// Passing the same instance again is a no-op, so the items are not rebuilt.
		if(list == mList)
		{
			return;
		}

		super.setList(list);

		// Without an adapter the list is only stored.
		if(getItemAdapter() != null)
		{
			onSetupList(list);
		}
	}
}
