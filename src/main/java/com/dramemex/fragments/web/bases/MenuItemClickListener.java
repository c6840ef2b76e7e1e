/*
 * Routes clicks on the launch item's custom action view to the fragment's onOptionsItemSelected,
 * so they take the same path as ordinary menu selections.
 */
package com.dramemex.fragments.web.bases;

import android.view.MenuItem;

final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    private final BaseMobileWebPlayerFragment fragment;

    MenuItemClickListener(BaseMobileWebPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }
}
