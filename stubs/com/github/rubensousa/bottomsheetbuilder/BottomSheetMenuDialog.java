/*
 * Stand-in for the bottomsheetbuilder library's BottomSheetMenuDialog: a design BottomSheetDialog
 * holding the menu list that BottomSheetBuilder made; it can open fully expanded.
 */
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

public class BottomSheetMenuDialog extends BottomSheetDialog {

    boolean expandOnStart;

    public BottomSheetMenuDialog(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (expandOnStart && sheet != null)
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
