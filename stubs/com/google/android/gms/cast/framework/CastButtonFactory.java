/*
 * Stand-in for the Google Cast framework's CastButtonFactory (play-services-cast-framework). The
 * real media-route button (mediarouter library, not here) opens the device chooser; this one
 * shows the menu item and, when tapped, starts a session with the stand-in cast device as the
 * chooser would. A missing item is refused as the real factory does.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(final Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                CastContext.getSharedInstance(context).getSessionManager().startSession();
                return true;
            }
        });
        return item;
    }
}
