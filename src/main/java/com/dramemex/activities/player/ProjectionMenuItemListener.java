/*
 * Menu click listener bound to one projection choice: a click hands that projection and the
 * clicked item to the VR activity, whose return value becomes the click-handled result.
 */
package com.dramemex.activities.player;

import android.view.MenuItem;

import com.dramemex.vr.VrProjectionItem;

final class ProjectionMenuItemListener implements MenuItem.OnMenuItemClickListener {

    private final BasePlayerVrActivity activity;

    private final VrProjectionItem projectionItem;

    ProjectionMenuItemListener(final BasePlayerVrActivity activity, final VrProjectionItem item) {
        this.activity = activity;
        this.projectionItem = item;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        return activity.onProjectionItemSelected(projectionItem, menuItem);
    }

}
