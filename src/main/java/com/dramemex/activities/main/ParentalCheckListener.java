/*
 * Forwards check changes from the drawer's parental toggle to the owning activity's
 * handleParentalChange, so that activity method can stay package-private.
 */
package com.dramemex.activities.main;

import android.widget.CompoundButton;

import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

final class ParentalCheckListener
    implements OnCheckedChangeListener
{
    /**
     * Held strongly for as long as the drawer item keeps this listener.
     */
    private final BaseDrawerItemsActivity owner;

    ParentalCheckListener(BaseDrawerItemsActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton button, boolean isChecked)
    {
        owner.handleParentalChange(drawerItem, button, isChecked);
    }
}
