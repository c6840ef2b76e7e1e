/*
 * Butter Knife view binding for BaseItemsFragment: the constructor finds the required empty-state
 * TextView in the source view and assigns it to the fragment, and unbind clears it again. unbind
 * works once per binding; a second call throws IllegalStateException.
 */
package com.dramemex.fragments.items.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseItemsFragment_ViewBinding implements Unbinder
{
	private BaseItemsFragment target;

	@UiThread
	public BaseItemsFragment_ViewBinding(BaseItemsFragment target, View source)
	{
		this.target = target;

		target.mTextEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTextEmpty'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		BaseItemsFragment target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.mTextEmpty = null;
	}
}
