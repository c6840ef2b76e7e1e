/*
 * Extends the audio controller binding with the floating button. It stores the button in
 * mFloatButton and wires clicks to showShareOptions. On unbind it clears its own fields before the
 * superclass clears the controller.
 */
package com.dramemex.activities.bases;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramemex.R;
import com.dramemex.widgets.LwFloatingActionButton;

public class BaseListActivity_ViewBinding extends BaseAudioActivity_ViewBinding {

    /**
     * Kept apart from the superclass's private target so that each level can detect a repeated
     * unbind.
     */
    private BaseListActivity target;
    private View floatButtonView;

    @UiThread
    public BaseListActivity_ViewBinding( BaseListActivity target ) {
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public BaseListActivity_ViewBinding( BaseListActivity target, View source ) {
        super( target, source );
        this.target = target;

        View view;
        view = Utils.findRequiredView( source, R.id.floatButton, "field 'mFloatButton' and method 'showShareOptions'" );
        target.mFloatButton = Utils.castView( view, R.id.floatButton, "field 'mFloatButton'", LwFloatingActionButton.class );
        floatButtonView = view;
        // A debouncing listener drops rapid repeated clicks, so one tap opens one share sheet.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked ) {
                target.showShareOptions();
            }
        } );
    }

    @Override
    public void unbind() {
        BaseListActivity target = this.target;
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.mFloatButton = null;

        // Removing the listener stops the view from holding a reference to the activity.
        floatButtonView.setOnClickListener( null );
        floatButtonView = null;

        super.unbind();
    }

}
