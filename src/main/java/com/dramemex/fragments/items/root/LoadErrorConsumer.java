/*
 * Passes a disk-load error to BaseRootFragment.onLoadError, casting the raw consumer argument to
 * Throwable.
 */
package com.dramemex.fragments.items.root;

import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer
{
	private final BaseRootFragment fragment;

	LoadErrorConsumer(BaseRootFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void accept(Object error) throws Exception
	{
		fragment.onLoadError((Throwable) error);
	}
}
