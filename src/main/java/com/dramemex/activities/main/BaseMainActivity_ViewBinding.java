/*
 * Binds the coordinator layout from the given view into BaseMainActivity after the parent binding
 * has filled the navigation field, and clears it again on unbind.
 */
package com.dramemex.activities.main;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.dramemex.R;

public class BaseMainActivity_ViewBinding extends BaseNavigationActivity_ViewBinding
{
    private BaseMainActivity target;

    @UiThread
    public BaseMainActivity_ViewBinding(BaseMainActivity target)
    {
        // With no explicit source, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseMainActivity_ViewBinding(BaseMainActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // Fails if the layout has no coordinator view of that type.
        target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    }

    @Override
    public void unbind()
    {
        BaseMainActivity target = this.target;
        // A second unbind throws, since the target is cleared below.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mCoordinator = null;

        super.unbind();
    }
}
