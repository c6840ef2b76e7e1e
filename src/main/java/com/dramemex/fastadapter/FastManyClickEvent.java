/*
 * Attaches one click hook to a FastAdapter that covers several child views per row, each looked up
 * by id, and passes a click on any of them to an optional listener. The static add method builds
 * the hook from the ids and registers it, and withListener sets the callback afterwards and
 * returns the hook for chaining. Clicks that arrive before a listener is set are ignored.
 */
package com.dramemex.fastadapter;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.annimon.stream.Stream;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import java.util.Arrays;
import java.util.List;

public class FastManyClickEvent<Item extends IItem> extends ClickEventHook<Item>
{
	public interface Listener<Item extends IItem>
	{
		void onClick(View view, int position, FastAdapter<Item> adapter, Item item);
	}

	@NonNull
	public static <Item extends IItem> FastManyClickEvent<Item> add(@NonNull FastAdapter<Item> fastAdapter, @IdRes Integer... viewIds)
	{
		FastManyClickEvent<Item> fastClickEvent = new FastManyClickEvent<>(viewIds);
		fastAdapter.withEventHook(fastClickEvent);
		return fastClickEvent;
	}

	private List<Integer> viewIds;
	private Listener<Item> listener;

	public FastManyClickEvent(@IdRes Integer... viewIds)
	{
		super();
		// Arrays.asList wraps the varargs array in a fixed-size list backed by that array.
		this.viewIds = Arrays.asList(viewIds);
	}

	@Override
	public List<View> onBindMany(RecyclerView.ViewHolder viewHolder)
	{
		// Maps each id to the view found under the row's root and keeps only real View results. A
		// row missing some ids still yields the views for the rest, in viewIds order.
		return Stream.of(viewIds)
				.map(FindViewFunction.create(viewHolder.itemView))
				.select(View.class)
				.withoutNulls()
				.toList();
	}

	@Override
	public void onClick(@NonNull View v, int position, @NonNull FastAdapter<Item> fastAdapter, @NonNull Item item)
	{
		if(listener != null)
		{
			listener.onClick(v, position, fastAdapter, item);
		}
	}

	public FastManyClickEvent<Item> withListener(Listener<Item> listener)
	{
		this.listener = listener;
		return this;
	}
}
