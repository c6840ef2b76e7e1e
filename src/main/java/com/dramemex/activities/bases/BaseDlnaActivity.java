/*
 * Adds device discovery to the cast activity. Discovery runs, and the activity is attached to
 * ConnectManager, between onResume and onPause. A discovery menu is inflated after the cast menu
 * that the superclass adds.
 */
package com.dramemex.activities.bases;

import android.os.Bundle;
import android.view.Menu;

import com.dramemex.R;
import com.dramemex.cast.connect.ConnectManager;
import com.dramemex.cast.connect.DiscoveryManagerWrapper;

public abstract class BaseDlnaActivity extends BaseCastActivity {

    private DiscoveryManagerWrapper discoveryManager;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        this.discoveryManager = new DiscoveryManagerWrapper( this );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        super.onCreateOptionsMenu( menu );
        getMenuInflater().inflate( R.menu.activity_discovery, menu );
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with start and attach in onResume, so each resume and pause cycle runs exactly one
        // start/stop and one attach/detach.
        this.discoveryManager.stop();
        ConnectManager.detach( this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.discoveryManager.start();
        ConnectManager.attach( this );
    }

}
