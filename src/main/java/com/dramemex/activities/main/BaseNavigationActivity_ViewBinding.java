/*
 * Binds the bottom navigation view from the given view into BaseNavigationActivity on top of the
 * audio activity's bindings, and clears it on unbind. BaseMainActivity_ViewBinding extends it, so
 * both fields are bound in one pass.
 */
package com.dramemex.activities.main;

import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.internal.Utils;

import com.dramemex.R;
import com.dramemex.activities.bases.BaseAudioActivity_ViewBinding;

public class BaseNavigationActivity_ViewBinding extends BaseAudioActivity_ViewBinding
{
    private BaseNavigationActivity target;

    @UiThread
    public BaseNavigationActivity_ViewBinding(BaseNavigationActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseNavigationActivity_ViewBinding(BaseNavigationActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // Throws if the view is missing or of another type, so the layout must contain it.
        target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'mBottomNavigation'", BottomNavigationView.class);
    }

    @Override
    public void unbind()
    {
        BaseNavigationActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mBottomNavigation = null;

        // Clears this level first, then lets the parent clear its own fields.
        super.unbind();
    }
}
