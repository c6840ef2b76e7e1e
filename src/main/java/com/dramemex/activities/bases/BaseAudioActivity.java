/*
 * Keeps an audio controller view in step with a bound audio service. Service bind and unbind
 * callbacks attach or clear the player, and play, pause and stop events show or hide the
 * controller.
 */
package com.dramemex.activities.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.dramemex.R;
import com.dramemex.events.AudioEvent;
import com.dramemex.managers.AudioServiceManager;
import com.dramemex.services.binders.AudioBinder;
import com.dramemex.ui.AudioMediaController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAudioActivity extends BaseDlnaActivity implements AudioServiceManager.Listener {

    /**
     * Bound in onCreate, after the superclass chain has bound the view fields, and unbound in
     * onDestroy.
     */
    private AudioServiceManager audioServiceManager = new AudioServiceManager();
    @BindView( R.id.audioController ) protected AudioMediaController mAudioController;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        this.audioServiceManager.bind( this, this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.audioServiceManager.unbind( this );
    }

    /**
     * Delivered on the main thread because it changes view visibility. This object is registered
     * through Bus.register in BaseThemeActivity's onCreate. PLAY and PAUSE show the controller,
     * STOP hides it, and other values are ignored.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEvent( @NonNull AudioEvent event ) {
        switch( event ) {
            case PLAY:
            case PAUSE:
                setControllerVisible( true );
                break;
            case STOP:
                setControllerVisible( false );
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudioServiceBind( @NonNull AudioBinder binder ) {
        this.mAudioController.setPlayer( binder );
        // The controller is shown only if the player is already ready; otherwise a later PLAY or
        // PAUSE event reveals it.
        setControllerVisible( binder.isReady() );
    }

    @Override
    public void onAudioServiceUnbind() {
        this.mAudioController.setPlayer( null );
        setControllerVisible( false );
    }

    private void setControllerVisible( boolean visible ) {
        this.mAudioController.setVisibility( visible ? View.VISIBLE : View.GONE );
    }

}
