/*
 * Extends the main screen with a rating entry in the drawer and a rating prompt started on first
 * load.
 */
package com.dramemex.activities.main;

import android.os.Bundle;
import android.view.View;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.dramemex.R;
import com.dramemex.dialogs.RateDialog;
import com.dramemex.drawer.material.PrimaryMaterialDrawerItem;

public abstract class BaseStoreMainActivity extends BaseMainActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The drawer exists only after this call, so the rate item can be inserted just after the
        // help item.
        super.onCreate(savedInstanceState);

        // Rate item, placed after the help item
        addDrawerItemAfter(new PrimaryMaterialDrawerItem()
                .withIcon(MaterialDesignIconic.Icon.gmi_star)
                .withIdentifier(R.id.item_rate)
                .withName(R.string.rate)
                .withSelectable(false),
            R.id.item_help
        );
    }

    @Override
    protected void onFirstLoad()
    {
        super.onFirstLoad();

        // Runs only on fresh starts, since onFirstLoad is skipped on recreation.
        RateDialog.showAfter(this, 6);
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem)
    {
        // Shows the rating dialog, then lets the base class handle the click as well.
        if (drawerItem.getIdentifier() == R.id.item_rate)
            RateDialog.showDialog(this);

        return super.onItemClick(view, position, drawerItem);
    }
}
