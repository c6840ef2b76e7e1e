package com.dramemex.activities.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.actions.interfaces.IActionInterceptor;
import com.dramemex.fragments.web.EmbedFragment;
import com.dramemex.models.Station;

/**
 * Shows a station's embed page in EmbedFragment. While the screen is in front it intercepts the
 * media actions, so mMediaLaunched tells whether the user launched media from it.
 */
public abstract class BaseEmbedActivity extends BaseDlnaActivity implements IActionInterceptor {

    @InjectExtra( "media" ) protected Vimedia mMedia;
    @InjectExtra( "station" ) protected Station mStation;

    protected boolean mMediaLaunched;

    @Override
    public void onActionIntercepted( @NonNull BaseMediaAction.Interface action ) {
        mMediaLaunched = true;
        action.start();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Injection throws if an extra is missing, so both fields are set after this line.
        Dart.inject( this );

        setupActionBar();

        // After recreation, the fragment manager restores the embed fragment itself.
        if( savedInstanceState == null )
            setFragment( EmbedFragment.newInstance( mMedia, mStation ) );
    }

    @Override
    protected void onCreateView( Bundle savedInstanceState ) {
        setContentView( R.layout.activity_toolbar_fragment );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Up leaves the screen the same way Back does.
        if( item.getItemId() == android.R.id.home ) {
            onExit();
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onPause() {
        BaseMediaAction.setInterceptor( null );
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseMediaAction.setInterceptor( this );
    }

    private void setupActionBar() {
        ActionBar bar = getSupportActionBar();
        if( bar == null ) return;

        bar.setDisplayHomeAsUpEnabled( true );
        bar.setTitle( mStation.name );
    }

}
