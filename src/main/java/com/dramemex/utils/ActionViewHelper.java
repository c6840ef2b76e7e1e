/*
 * Hides every other menu item while an action view is expanded and restores their earlier
 * visibility on collapse, keeping the states in a map keyed by item id; expand must run before
 * collapse for anything to be restored.
 */
package com.dramemex.utils;

import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

public class ActionViewHelper {

    private SparseBooleanArray visibilityStates = new SparseBooleanArray();
    private Menu menu;
    private MenuItem actionItem;

    public ActionViewHelper(Menu menu, MenuItem actionItem) {
        this.actionItem = actionItem;
        this.menu = menu;
    }

    public void onActionViewCollapsed() {
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            if (actionItem.getItemId() == itemId) {
                continue;
            }

            // Items without a recorded state, such as ones added after the expand, keep their
            // current visibility.
            if (visibilityStates.indexOfKey(itemId) >= 0) {
                item.setVisible(visibilityStates.get(itemId));
            }
        }
    }

    public void onActionViewExpanded() {
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            if (actionItem.getItemId() == itemId) {
                continue;
            }

            // Each expand overwrites the saved state; on collapse, items get back the value
            // recorded here, whatever was set while expanded.
            visibilityStates.put(itemId, item.isVisible());
            item.setVisible(false);
        }
    }

}
