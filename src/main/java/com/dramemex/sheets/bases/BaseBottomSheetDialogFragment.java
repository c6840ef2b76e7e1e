/*
 * Base for bottom-sheet dialog fragments that applies a themed style when created and lets
 * subclasses adjust the sheet's behavior once the dialog appears. onCreateDialog registers the
 * fragment itself as the show listener. When the dialog is shown, onShow finds the sheet frame,
 * gets its BottomSheetBehavior and passes it to onSetupBottomSheetBehavior. The show overloads
 * send an activity or fragment manager either to the standard show or to a transaction committed
 * allowing state loss.
 */
package com.dramemex.sheets.bases;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.dramemex.common.R;
import com.dramemex.utils.ThemeUtils;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener
{

    /**
     * Dismisses only while added to a fragment manager, and allows state loss so it can run after
     * the host has saved its state.
     */
    public void dismissIfAdded()
    {
        if (isAdded())
            dismissAllowingStateLoss();
    }

    /**
     * Checks only for a host activity, not whether the fragment is added.
     */
    public boolean isAttached()
    {
        return getActivity() != null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Apply the bottom sheet theme from the current theme attributes
        int theme = ThemeUtils.getAttribute(getContext(), R.attr.bottomSheetStyle);
        // A result of zero or less means the attribute gave no style, so the default dialog theme
        // stays.
        if (theme > 0)
        {
            setStyle(STYLE_NORMAL, theme);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The listener must be set before the dialog is shown, because the sheet view and its
        // behavior are looked up only in onShow.
        dialog.setOnShowListener(this);
        return dialog;
    }

    /**
     * Hook called on each show with the sheet's behavior; empty by default.
     */
    protected void onSetupBottomSheetBehavior(@NonNull BottomSheetBehavior behavior)
    {

    }

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog in
        // super.onCreateDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(android.support.design.R.id.design_bottom_sheet);

        // Without the design library's sheet frame there is no behavior to configure, so the hook
        // is skipped.
        if (bottomSheet == null)
            return;

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        if (behavior != null)
        {
            onSetupBottomSheetBehavior(behavior);
        }
    }

    public void show(@NonNull FragmentActivity activity)
    {
        show(activity.getSupportFragmentManager());
    }

    public void show(@NonNull FragmentManager manager)
    {
        show(manager, null);
    }

    public void showAllowingStateLoss(@NonNull FragmentActivity activity)
    {
        showAllowingStateLoss(activity.getSupportFragmentManager());
    }

    public void showAllowingStateLoss(@NonNull FragmentManager manager)
    {
        showAllowingStateLoss(manager, null);
    }

    /**
     * Adds the fragment through a transaction committed allowing state loss, so it can be shown
     * after the host saved state; the tag may be null.
     */
    public void showAllowingStateLoss(@NonNull FragmentManager manager, String tag)
    {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
