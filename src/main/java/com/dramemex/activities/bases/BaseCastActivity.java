/*
 * Adds a cast menu to the themed stack activity and sets up its media route button whenever the
 * menu is prepared.
 */
package com.dramemex.activities.bases;

import android.view.Menu;

import com.dramemex.R;
import com.dramemex.cast.chromecast.Chromecast;

public abstract class BaseCastActivity extends BaseThemeActivity {

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        super.onCreateOptionsMenu( menu );
        getMenuInflater().inflate( R.menu.activity_cast, menu );
        // Returns true regardless of the superclass result, so the menu is always shown.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu ) {
        super.onPrepareOptionsMenu( menu );
        Chromecast.setupMediaRouteButton( this, menu, R.id.media_route_menu_item );
        return true;
    }

}
