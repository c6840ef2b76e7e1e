/*
 * Adds pull-to-refresh to the root fragment: a swipe calls refresh(), which starts a sync, and
 * both import callbacks stop the spinner before the base class handles the result. Swiping is
 * enabled only when the list has a URL, and the theme's accent colour tints the spinner.
 */
package com.dramemex.fragments.items.root;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.dramemex.R;
import com.dramemex.models.Wiselists;
import com.dramemex.models.enums.ImportError;
import com.dramemex.utils.ThemeUtils;

public abstract class BaseSwipeRootFragment extends BaseRootFragment
{
	@BindView(R.id.swipeRefresh) public SwipeRefreshLayout mSwipeRefresh;

	@Override
	public void onImportFailed(@NonNull ImportError error)
	{
		setRefreshing(false);

		super.onImportFailed(error);
	}

	@Override
	public void onImportSuccess(@NonNull Wiselists wiselists)
	{
		setRefreshing(false);

		super.onImportSuccess(wiselists);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		Context context = getContext();
		int color = ThemeUtils.getAttribute(context, R.attr.colorAccent);

		mSwipeRefresh.setColorSchemeColors(color);
		mSwipeRefresh.setEnabled(hasUrl());
		mSwipeRefresh.setOnRefreshListener(new RefreshListener(BaseSwipeRootFragment.this));
	}

	public void setRefreshing(boolean refreshing)
	{
		// The null check covers calls that arrive while the layout is not bound, such as an import
		// callback after the view is gone.
		if(mSwipeRefresh != null)
		{
			mSwipeRefresh.setRefreshing(refreshing);
		}
	}

	public void setSwipeEnabled(boolean enabled)
	{
		if(mSwipeRefresh != null)
		{
			mSwipeRefresh.setEnabled(enabled);
		}
	}
}
