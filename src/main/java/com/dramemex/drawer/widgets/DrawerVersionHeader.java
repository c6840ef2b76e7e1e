/*
 * Builds the drawer header with the logo, a formatted version subtitle and the theme's
 * drawerHeaderDrawable as background.
 */
package com.dramemex.drawer.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dramemex.R;

public class DrawerVersionHeader {
    public static View build(@NonNull Context context) {
        final DrawerHeader drawerHeader = new DrawerHeader(context);

        // Resolves the theme attribute to a drawable resource id. If the theme does not set it,
        // the id falls back to 0.
        drawerHeader.withBackground(
                context.getTheme().obtainStyledAttributes(new int[]{R.attr.drawerHeaderDrawable}).getResourceId(0, 0)
        );
        drawerHeader.withLayout(R.layout.drawer_header);
        drawerHeader.withLogo(R.drawable.logo_drawer);
        // The version string resource gets a fixed text as its format argument.
        drawerHeader.withSubtitle(R.string.version, "6.0.7 - Release by Jordan Example");

        return drawerHeader.buildView();
    }
}
