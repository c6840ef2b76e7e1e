/*
 * Attaches a click hook to a FastAdapter for one child view, found by id inside each bound row,
 * and passes clicks on that view to an optional listener. The static add method builds the hook
 * and registers it with the adapter, and withListener then sets the callback and returns the same
 * hook for chaining. Clicks that arrive before a listener is set are dropped.
 */
package com.dramemex.fastadapter;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

public class FastClickEvent<Item extends IItem> extends ClickEventHook<Item>
{
	public interface Listener<Item extends IItem>
	{
		void onClick(View view, int position, FastAdapter<Item> adapter, Item item);
	}

	@NonNull
	public static <Item extends IItem> FastClickEvent<Item> add(@NonNull FastAdapter<Item> fastAdapter, @IdRes int viewId)
	{
		FastClickEvent<Item> fastClickEvent = new FastClickEvent<>(viewId);
		fastAdapter.withEventHook(fastClickEvent);
		return fastClickEvent;
	}

	private int viewId;
	private Listener<Item> listener;

	public FastClickEvent(@IdRes int viewId)
	{
		super();
		this.viewId = viewId;
	}

	@Nullable
	@Override
	public View onBind(@NonNull RecyclerView.ViewHolder viewHolder)
	{
		// findViewById returns null when the row has no view with this id.
		return viewHolder.itemView.findViewById(viewId);
	}

	@Override
	public void onClick(@NonNull View v, int position, @NonNull FastAdapter<Item> fastAdapter, @NonNull Item item)
	{
		if(listener != null)
		{
			listener.onClick(v, position, fastAdapter, item);
		}
	}

	public FastClickEvent<Item> withListener(Listener<Item> listener)
	{
		this.listener = listener;
		return this;
	}
}
