/*
 * Shows the legal notice in a dialog with an OK button. showOnce limits it to the first call by
 * keeping a "legalWasShown" flag in the app preferences.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.common.R;
import com.dramemex.preferences.Preferences;

public class LegalDialog extends LwDialogFragment {

    public static void showDialog(final @NonNull FragmentActivity activity) {
        new LegalDialog().showAllowingStateLoss(activity);
    }

    public static void showOnce(final @NonNull FragmentActivity activity){
        SharedPreferences prefs = Preferences.get(activity);
        // The flag defaults to false, so the dialog is shown when no flag is stored yet.
        boolean shown = prefs.getBoolean("legalWasShown", false);
        if (shown) {
            return;
        }

        showDialog(activity);
        // Recorded right after the show request. apply updates memory at once and writes in the
        // background, so later calls already read true.
        prefs.edit().putBoolean("legalWasShown", true).apply();
    }

    @Override @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .content(R.string.legal_message)
                .title(R.string.legal_notice)
                .positiveText(R.string.ok)
                .build();
    }

}
