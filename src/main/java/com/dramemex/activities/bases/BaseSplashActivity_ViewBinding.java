/*
 * Binds the logo ImageView into BaseSplashActivity and clears it on unbind. The one-argument
 * constructor looks the view up in the window's decor view.
 */
package com.dramemex.activities.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramemex.R;

public class BaseSplashActivity_ViewBinding implements Unbinder {

    private BaseSplashActivity target;

    @UiThread
    public BaseSplashActivity_ViewBinding( BaseSplashActivity target ) {
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public BaseSplashActivity_ViewBinding( BaseSplashActivity target, View source ) {
        this.target = target;
        // Throws if the layout has no ImageView with id logo, so setContentView must run before
        // binding.
        target.mImageLogo = Utils.findRequiredViewAsType( source, R.id.logo, "field 'mImageLogo'", ImageView.class );
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSplashActivity target = this.target;
        // A second unbind throws because target is already null.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;
        target.mImageLogo = null;
    }

}
