/*
 * Base activity that builds a navigation drawer during onCreate and offers helpers to add, find,
 * update, remove and select its items by identifier. onCreate calls onCreateDrawer, which takes a
 * builder from onCreateDrawerBuilder, lets subclasses add items in the onSetupDrawer hook, then
 * builds the drawer. The builder comes preset with a version header, the toolbar and any saved
 * state. Drawer clicks come back to onItemClick here, and back presses close an open drawer first.
 * Every helper uses the drawer field, so none may be called before super.onCreate has returned.
 */
package com.dramemex.activities.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.dramemex.activities.bases.BaseAudioActivity;
import com.dramemex.drawer.CustomTabsDrawerItem;
import com.dramemex.drawer.IntentDrawerItem;
import com.dramemex.drawer.widgets.DrawerVersionHeader;

public abstract class BaseDrawerActivity extends BaseAudioActivity implements Drawer.OnDrawerItemClickListener
{
    /**
     * Set once in onCreate and read by every helper; it is null until then.
     */
    private Drawer drawer;

    public void addDrawerItem(@NonNull IDrawerItem item)
    {
        drawer.addItem(item);
    }

    public void addDrawerItem(@NonNull IDrawerItem item, int position)
    {
        drawer.addItemAtPosition(item, position);
    }

    public void addDrawerItemAfter(@NonNull IDrawerItem item, long identifier)
    {
        int position = getDrawerItemPosition(identifier);

        // Inserts just after the identified item: position 3 gives insertion at 4, and a position
        // past the item count is clamped so the index is at most count + 1.
        addDrawerItem(item, Math.min(position, drawer.getDrawerItems().size()) + 1);
    }

    public void addDrawerItemBefore(@NonNull IDrawerItem item, long identifier)
    {
        int position = getDrawerItemPosition(identifier);

        // Inserts at the identified item's own position, pushing that item down one; a negative
        // position is clamped to 0.
        addDrawerItem(item, Math.max(0, position));
    }

    @NonNull
    public Drawer getDrawer()
    {
        return drawer;
    }

    public IDrawerItem getDrawerItem(long identifier)
    {
        return drawer.getDrawerItem(identifier);
    }

    public int getDrawerItemPosition(long identifier)
    {
        return drawer.getPosition(identifier);
    }

    public boolean hasDrawerItem(long identifier)
    {
        return (drawer.getDrawerItem(identifier) != null);
    }

    @Override
    public void onBackPressed()
    {
        if (drawer.isDrawerOpen())
        {
            drawer.closeDrawer();

            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        drawer = onCreateDrawer(savedInstanceState);
    }

    @NonNull
    protected Drawer onCreateDrawer(Bundle savedInstanceState)
    {
        DrawerBuilder builder = onCreateDrawerBuilder(savedInstanceState);

        // The subclass hook runs before build, so the items it adds are part of the initial
        // drawer.
        onSetupDrawer(builder);

        return builder.build();
    }

    protected DrawerBuilder onCreateDrawerBuilder(Bundle savedInstanceState)
    {
        View header = DrawerVersionHeader.build(this);

        // Passing the saved instance lets the drawer restore what onSaveInstanceState stored.
        return new DrawerBuilder()
                .withActivity(this)
                .withHeader(header)
                .withOnDrawerItemClickListener(this)
                .withSavedInstance(savedInstanceState)
                .withToolbar(getToolbar());
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem)
    {
        // Both checks run independently, and returning false reports the click as not consumed, so
        // the library's default handling still applies.
        if (drawerItem instanceof CustomTabsDrawerItem)
            ((CustomTabsDrawerItem) drawerItem).launch(this);

        if (drawerItem instanceof IntentDrawerItem)
            ((IntentDrawerItem) drawerItem).startActivity(this);

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home button pops the back stack and is reported as handled.
        if (item.getItemId() == android.R.id.home)
        {
            popBackStack();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        drawer.saveInstanceState(outState);
    }

    protected void onSetupDrawer(@NonNull DrawerBuilder builder)
    {

    }

    public void removeDrawerItem(long identifier)
    {
        drawer.removeItem(identifier);
    }

    public void setDrawerSelection(long identifier, boolean fireOnItemClick)
    {
        drawer.setSelection(identifier, fireOnItemClick);
    }

    public void toggleDrawer()
    {
        if (drawer.isDrawerOpen())
        {
            drawer.closeDrawer();

            return;
        }

        drawer.openDrawer();
    }

    public void updateDrawerItem(@NonNull IDrawerItem item)
    {
        drawer.updateItem(item);
    }
}
