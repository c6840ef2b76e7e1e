/*
 * Drawer item that opens the write-us intent from WriteUs, shown with an edit icon and not
 * selectable.
 */
package com.dramemex.drawer.bases;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.dramemex.R;
import com.dramemex.drawer.IntentDrawerItem;
import com.dramemex.utils.WriteUs;

public class BaseContactDrawerItem extends IntentDrawerItem {
    public BaseContactDrawerItem(@NonNull Context context) {
        withIcon(MaterialDesignIconic.Icon.gmi_edit);
        // The overridable getIntent runs inside the constructor, so a subclass override runs
        // before that subclass's own fields are set. ContactDrawerItem's override reads only
        // static state.
        withIntent(getIntent(context));
        withName(R.string.write_us);
        withSelectable(false);
    }

    @NonNull
    protected Intent getIntent(@NonNull Context context) {
        return WriteUs.getIntent(context, getSubjectSuffix());
    }

    /**
     * Hook for subclasses. Returning null passes no suffix to WriteUs.
     */
    protected String getSubjectSuffix() {
        return null;
    }
}
