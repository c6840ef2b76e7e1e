/*
 * Switch drawer item for parental control. Its checked state comes from ParentalManager when the
 * item is built, and it uses a lock icon and the Roboto Medium typeface. Toggles go to the
 * supplied listener, and show opens the PIN dialog in the given activity.
 */
package com.dramemex.drawer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.util.TypefaceHelper;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.dramemex.R;
import com.dramemex.dialogs.PinDialog;
import com.dramemex.managers.ParentalManager;

public class ParentalDrawerItem extends SwitchDrawerItem {
    public ParentalDrawerItem(@NonNull Context context, @NonNull OnCheckedChangeListener listener) {
        // Read once here, so the switch only reflects later changes to the setting if the item is
        // built again.
        final boolean enabled = ParentalManager.isEnabled(context);
        final Typeface typeface = TypefaceHelper.get(context, "Roboto-Medium.ttf");

        withChecked(enabled);
        withIcon(FontAwesome.Icon.faw_lock);
        withIdentifier(R.id.drawer_menu_parental);
        withName(R.string.parental_control);
        // Not selectable, so tapping it toggles the switch without becoming the drawer's current
        // selection.
        withSelectable(false);
        withTypeface(typeface);
        withOnCheckedChangeListener(listener);
    }

    /**
     * Opens the PIN dialog on the activity's fragment manager.
     */
    public void show(@NonNull FragmentActivity activity) {
        PinDialog.showDialog(activity);
    }
}
