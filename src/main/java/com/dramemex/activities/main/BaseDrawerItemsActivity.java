/*
 * Adds the shared drawer entries: a parental-control toggle, preferences and help launchers, and a
 * subscribe entry that opens a newsletter link. The parental item is created before the drawer is
 * built and is kept in a field, so that ParentalManager events can later update its checked state.
 * Toggling it goes through ParentalCheckListener to onParentalChange, which subclasses may
 * override.
 */
package com.dramemex.activities.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.dramemex.R;
import com.dramemex.activities.HelpActivity;
import com.dramemex.activities.PreferencesActivity;
import com.dramemex.drawer.IntentDrawerItem;
import com.dramemex.drawer.ParentalDrawerItem;
import com.dramemex.drawer.material.PrimaryMaterialDrawerItem;
import com.dramemex.managers.ParentalManager;
import com.dramemex.utils.ChromeTabs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDrawerItemsActivity extends BaseDrawerActivity
{
    private ParentalDrawerItem parentalItem;

    @SuppressWarnings("unused")
    final void handleParentalChange(IDrawerItem drawerItem, CompoundButton button, boolean isChecked)
    {
        onParentalChange((ParentalDrawerItem) drawerItem, isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must come before super.onCreate, because the drawer is built there and onSetupDrawer
        // adds this item; in the other order a null item would be added.
        parentalItem = new ParentalDrawerItem(this, new ParentalCheckListener(this));

        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParentalManager.Event event)
    {
        // Keeps the toggle in step with ParentalManager changes made anywhere, then pushes the
        // changed item to the live drawer.
        parentalItem.withChecked(event == ParentalManager.Event.ENABLED);
        updateDrawerItem(parentalItem);
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem)
    {
        // Subscribe item
        if (drawerItem.getIdentifier() == R.id.item_subscribe)
            ChromeTabs.launch(this, R.string.newsletter_url);

        // Falls through to the base handler, so intent and custom-tab items still launch.
        return super.onItemClick(view, position, drawerItem);
    }

    protected void onParentalChange(ParentalDrawerItem drawerItem, boolean isChecked)
    {
        // Ignores isChecked and calls show on the item for both directions.
        drawerItem.show(this);
    }

    @Override
    protected void onSetupDrawer(@NonNull DrawerBuilder builder)
    {
        super.onSetupDrawer(builder);

        builder.addDrawerItems(parentalItem);
        builder.addDrawerItems(new IntentDrawerItem()
                .withActivity(this, PreferencesActivity.class)
                .withIcon(MaterialDesignIconic.Icon.gmi_settings)
                .withIdentifier(R.id.item_preferences)
                .withName(R.string.preferences)
                .withSelectable(false)
        );
        builder.addDrawerItems(new IntentDrawerItem()
                .withActivity(this, HelpActivity.class)
                .withIcon(MaterialDesignIconic.Icon.gmi_help)
                .withIdentifier(R.id.item_help)
                .withName(R.string.help)
                .withSelectable(false)
        );
        builder.addDrawerItems(new PrimaryMaterialDrawerItem()
                .withIcon(MaterialDesignIconic.Icon.gmi_email)
                .withIdentifier(R.id.item_subscribe)
                .withName(R.string.subscribe)
                .withSelectable(false)
        );
        // -1 selects no item at first, so none of these non-selectable entries appears chosen.
        builder.withSelectedItemByPosition(-1);
    }
}
