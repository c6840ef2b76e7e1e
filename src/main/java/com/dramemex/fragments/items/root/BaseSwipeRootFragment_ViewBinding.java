/*
 * Extends the base view binding with the swipe-refresh layout. The constructor first binds the
 * inherited empty-state text, then the SwipeRefreshLayout. unbind clears its own field before
 * calling the base unbind, and throws IllegalStateException on a second call.
 */
package com.dramemex.fragments.items.root;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.dramemex.R;
import com.dramemex.fragments.items.bases.BaseItemsFragment_ViewBinding;

public class BaseSwipeRootFragment_ViewBinding extends BaseItemsFragment_ViewBinding
{
	private BaseSwipeRootFragment target;

	@UiThread
	public BaseSwipeRootFragment_ViewBinding(BaseSwipeRootFragment target, View source)
	{
		super(target, source);

		this.target = target;

		target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind()
	{
		BaseSwipeRootFragment target = this.target;

		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.mSwipeRefresh = null;

		super.unbind();
	}
}
