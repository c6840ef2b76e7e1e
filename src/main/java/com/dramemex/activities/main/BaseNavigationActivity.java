/*
 * Adds a bottom navigation bar whose selection picks the screen that is shown. Selections
 * requested through setSelectedItem before the bar is ready are kept in pendingItemId and applied
 * in onPostCreate on a fresh start. An initialized flag, saved across recreation, decides whether
 * later calls select at once. Reselecting the current item while a fragment is shown is ignored,
 * and new selections go to onNavigationNewItemSelected.
 */
package com.dramemex.activities.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramemex.R;

public abstract class BaseNavigationActivity extends BaseDrawerItemsActivity implements BottomNavigationView.OnNavigationItemSelectedListener
{
    protected @BindView(R.id.bottomNavigation) BottomNavigationView mBottomNavigation;

    private boolean initialized;
    /**
     * Defaults to the lists item when nothing else is requested before onPostCreate.
     */
    private int pendingItemId = R.id.itemLists;

    private void applySelectedItem()
    {
        // Selecting the id runs the selection listener, so the pending screen is shown through
        // onNavigationItemSelected.
        mBottomNavigation.setSelectedItemId(pendingItemId);

        initialized = true;
    }

    public int getSelectedItem()
    {
        return mBottomNavigation.getSelectedItemId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
            initialized = savedInstanceState.getBoolean("initialized", false);

        getStackManager().setAnimate(false);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        int itemId = item.getItemId();

        // Prevents rebuilding the current screen when its item is tapped again.
        if (hasFragment() && (getSelectedItem() == itemId))
            return false;

        return onNavigationNewItemSelected(item, itemId);
    }

    protected boolean onNavigationNewItemSelected(@NonNull MenuItem item, int itemId)
    {
        return false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Only fresh starts apply the pending id; on recreation the restored flag lets
        // setSelectedItem act directly.
        if (savedInstanceState == null)
            applySelectedItem();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean("initialized", initialized);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState)
    {
        super.onViewCreated(savedInstanceState);

        ButterKnife.bind(this);

        mBottomNavigation.inflateMenu(R.menu.navigation_main);
        mBottomNavigation.setOnNavigationItemSelectedListener(this);
    }

    public void setSelectedItem(int itemId)
    {
        pendingItemId = itemId;

        // A subclass onFirstLoad runs inside onCreate, before onPostCreate, so its request is only
        // stored here and applied later.
        if (initialized)
            mBottomNavigation.setSelectedItemId(itemId);
    }
}
