/*
 * Binds the audio controller view into BaseAudioActivity and clears it again on unbind.
 */
package com.dramemex.activities.bases;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramemex.R;
import com.dramemex.ui.AudioMediaController;

public class BaseAudioActivity_ViewBinding implements Unbinder {

    private BaseAudioActivity target;

    @UiThread
    public BaseAudioActivity_ViewBinding( BaseAudioActivity target ) {
        // With no explicit source view, the lookup runs in the window's decor view.
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public BaseAudioActivity_ViewBinding( BaseAudioActivity target, View source ) {
        this.target = target;
        // Throws if no view with this id exists or if it is not an AudioMediaController.
        target.mAudioController = Utils.findRequiredViewAsType( source, R.id.audioController, "field 'mAudioController'", AudioMediaController.class );
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseAudioActivity target = this.target;
        // unbind may run once; a second call throws because target has been nulled.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;
        target.mAudioController = null;
    }

}
