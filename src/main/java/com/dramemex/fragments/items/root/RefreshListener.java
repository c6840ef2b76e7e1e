/*
 * Forwards a swipe-to-refresh gesture to the fragment's refresh(), which starts a sync of its
 * list.
 */
package com.dramemex.fragments.items.root;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	private final BaseSwipeRootFragment fragment;

	RefreshListener(BaseSwipeRootFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh()
	{
		fragment.refresh();
	}
}
