package com.dramemex.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Search view used as a menu action view: while it is expanded the other items of its menu are
 * hidden, and they come back when it collapses.
 */
public class SearchActionView extends SearchView implements MenuItem.OnActionExpandListener {

    private Menu mMenu;
    private MenuItem mMenuItem;

    public SearchActionView(Context context) {
        super(context);
    }

    public SearchActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    public SearchActionView setMenuItem(@NonNull Menu menu, @NonNull MenuItem item) {
        mMenu = menu;
        mMenuItem = item;
        item.setOnActionExpandListener(this);
        return this;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        setOtherItemsVisible(false);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        setOtherItemsVisible(true);
        return true;
    }

    private void setOtherItemsVisible(boolean visible) {
        for (int i = 0; i < mMenu.size(); i++) {
            MenuItem item = mMenu.getItem(i);
            if (item != mMenuItem) {
                item.setVisible(visible);
            }
        }
    }
}
