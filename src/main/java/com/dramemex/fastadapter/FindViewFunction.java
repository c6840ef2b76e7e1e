/*
 * Stream function that looks up an Integer id under one fixed root view, giving null when no
 * descendant has that id.
 */
package com.dramemex.fastadapter;

import android.view.View;

import com.annimon.stream.function.Function;

final class FindViewFunction implements Function
{
	private final View view;

	public static Function create(View view)
	{
		return new FindViewFunction(view);
	}

	private FindViewFunction(View view)
	{
		this.view = view;
	}

	@Override
	public Object apply(Object id)
	{
		return view.findViewById((Integer) id);
	}
}
