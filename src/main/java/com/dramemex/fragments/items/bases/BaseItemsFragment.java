/*
 * Base fragment for a scrollable list of items drawn from one list object held in mList. It
 * inflates a recycler layout with an empty-state text, adds a menu whose layout item toggles
 * between a linear list and a staggered grid, and supplies the matching layout manager. A tap on a
 * group item opens a group fragment and a tap on a station item starts loading that station, each
 * only after the parental check allows it; otherwise a toast explains the block. The instance is
 * kept across configuration changes and receives the options menu.
 */
package com.dramemex.fragments.items.bases;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.R;
import com.dramemex.fragments.bases.BaseFastLayoutFragment;
import com.dramemex.fragments.items.GroupFragment;
import com.dramemex.items.items.GroupItem;
import com.dramemex.items.items.StationItem;
import com.dramemex.items.items.bases.BaseListItem;
import com.dramemex.loaders.StationLoader;
import com.dramemex.managers.ParentalManager;
import com.dramemex.models.Group;
import com.dramemex.models.Station;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.recycler.StaggeredGridAutofitLayoutManager;
import com.dramemex.utils.ToastUtils;
import com.dramemex.widgets.LwFloatingActionButton;

public abstract class BaseItemsFragment<T extends IWiselist> extends BaseFastLayoutFragment<AbstractItem>
{
	/**
	 * Assigned by the generated view binding; valid only between binding and unbind.
	 */
	@BindView(android.R.id.empty) TextView mTextEmpty;

	/**
	 * The list being shown; null until setList runs, as hasList reports.
	 */
	protected T mList;

	public T getList()
	{
		return mList;
	}

	public boolean hasList()
	{
		return mList != null;
	}

	protected void loadGroup(@NonNull Group group)
	{
		Context context = getContext();

		// When the parental check refuses the group, only a toast is shown and no fragment is
		// pushed.
		if(!ParentalManager.canOpen(context, group))
		{
			ToastUtils.show(context, R.string.parental_open_list);
			return;
		}

		addFragment(GroupFragment.newInstance(group));
	}

	protected void loadStation(@NonNull Station station)
	{
		Context context = getContext();

		// Same parental gate as for groups, with a station-specific message.
		if(!ParentalManager.canOpen(context, station))
		{
			ToastUtils.show(context, R.string.parental_open_station);
			return;
		}

		StationLoader.execute(BaseItemsFragment.this, station);
	}

	protected void onClick(@NonNull BaseListItem listItem)
	{
		// Two independent checks: an item that is neither a group nor a station item does nothing.
		if(listItem instanceof GroupItem)
		{
			loadGroup((Group) listItem.getItem());
		}

		if (listItem instanceof StationItem)
		{
			loadStation((Station) listItem.getItem());
		}
	}

	public void onClick(@NonNull LwFloatingActionButton floatingActionButton)
	{ }

	@Override
	public boolean onClick(@NonNull View view, @NonNull IAdapter<AbstractItem> adapter, @NonNull AbstractItem item, int position)
	{
		// Only BaseListItem taps are dispatched, yet true is returned for every click, so ignored
		// items also count as consumed.
		if(item instanceof BaseListItem)
		{
			onClick((BaseListItem) item);
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Keeping the instance across configuration changes preserves mList instead of building a
		// new fragment.
		setRetainInstance(true);
	}

	@NonNull
	@Override
	protected RecyclerView.LayoutManager onCreateLayout(boolean gridLayout)
	{
		Context context = getContext();

		// false gives a single-column LinearLayoutManager; true gives a staggered grid created
		// from the item_column_width dimension.
		if(!gridLayout)
		{
			return new LinearLayoutManager(context);
		}
		else
		{
			return StaggeredGridAutofitLayoutManager.createFromResource(context, R.dimen.item_column_width);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragment_items, menu);
	}

	@NonNull
	@Override
	protected View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_recycler, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the layout toggle is handled here; other menu items go to the superclass.
		switch (item.getItemId())
		{
			case R.id.itemLayout:
				toggleLayout();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Default returns false; subclasses that use the floating button override this.
	 */
	public boolean onSetupFloatingButton(@NonNull LwFloatingActionButton floatingActionButton)
	{
		return false;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Every list starts with the no-stations message for its empty state; subclasses can
		// overwrite it after calling super.
		mTextEmpty.setText(R.string.no_stations);
	}

	/**
	 * Only stores the reference; subclasses decide whether to rebuild the items.
	 */
	public void setList(@NonNull T list)
	{
		mList = list;
	}
}
