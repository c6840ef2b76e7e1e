/*
 * Stand-in for the Google Cast framework's CastButtonFactory (play-services-cast-framework). The
 * media-route button needs the mediarouter library, which is not here: the menu item is kept as
 * the layout has it, and a missing item is refused as the real factory does.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        return item;
    }
}
