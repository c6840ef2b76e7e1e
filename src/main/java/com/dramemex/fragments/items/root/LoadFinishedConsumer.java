/*
 * Passes the disk-load result to BaseRootFragment.onLoadFinished, casting the raw consumer
 * argument to Wiselist, which fails with ClassCastException for any other type.
 */
package com.dramemex.fragments.items.root;

import com.dramemex.models.Wiselist;

import io.reactivex.functions.Consumer;

final class LoadFinishedConsumer implements Consumer
{
	private final BaseRootFragment fragment;

	LoadFinishedConsumer(BaseRootFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void accept(Object list)
	{
		fragment.onLoadFinished((Wiselist) list);
	}
}
