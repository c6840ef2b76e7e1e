/*
 * Maps a ConnectItem to its position in the given adapter; the picker applies it after filtering
 * by identifier to locate a device's row. Instances come only from the static factory.
 */
package com.dramemex.cast.connect.dialogs;

import com.annimon.stream.function.Function;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.dramemex.items.ConnectItem;

final class ItemPositionFunction implements Function
{
	private final FastItemAdapter adapter;


	private ItemPositionFunction(FastItemAdapter adapter)
	{
		this.adapter = adapter;
	}


	static Function positionFunction(FastItemAdapter adapter)
	{
		return new ItemPositionFunction(adapter);
	}


	@Override
	public Object apply(Object value)
	{
		return adapter.getPosition((ConnectItem) value);
	}
}
