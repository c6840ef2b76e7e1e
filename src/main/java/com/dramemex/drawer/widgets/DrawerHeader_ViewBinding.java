/*
 * ButterKnife binding for DrawerHeader. The constructor finds the logo, subtitle and container
 * views in the source view and assigns them to the target's fields, and unbind sets them back to
 * null. Calling unbind a second time throws.
 */
package com.dramemex.drawer.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramemex.R;

public class DrawerHeader_ViewBinding implements Unbinder {
    private DrawerHeader target;

    @UiThread
    public DrawerHeader_ViewBinding(DrawerHeader target, View source) {
        this.target = target;

        // Required lookups throw if the view is missing or has the wrong type. The quoted field
        // name appears in that error message.
        target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mImageLogo'", ImageView.class);
        target.mTextSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mTextSubtitle'", TextView.class);
        // The container needs no cast, so the untyped lookup is used.
        target.mViewContainer = Utils.findRequiredView(source, R.id.container, "field 'mViewContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawerHeader target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mImageLogo = null;
        target.mTextSubtitle = null;
        target.mViewContainer = null;
    }
}
