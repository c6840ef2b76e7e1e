/*
 * Icon drawable for action entries. Both constructors apply one style: the theme's secondary text
 * color, 4dp padding and a 36dp size.
 */
package com.dramemex.actions.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.util.DialogUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * ActionIconics class
 */
public class ActionIconics extends IconicsDrawable {
    public ActionIconics(Context context) {
        super(context);

        applyStyle(context);
    }

    public ActionIconics(Context context, IIcon character) {
        super(context, character);

        applyStyle(context);
    }

    private void applyStyle(@NonNull Context context) {
        // The color is resolved from the passed context's theme, so the icon follows whatever that
        // theme defines.
        color(DialogUtils.resolveColor(context, android.R.attr.textColorSecondary));
        paddingDp(4);
        sizeDp(36);
    }
}
