/*
 * Shows an update's changelog, parsed as HTML, in an alert with a single OK button. The update
 * travels in the fragment arguments under the key "update": newInstance stores it, onCreate reads
 * it back into mUpdate, and onCreateDialog builds the message from it through getMessage.
 * getMessage must therefore not run before onCreate.
 */
package com.telratro.simpleupdater.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SuDialogFragment;
import android.text.Html;

import com.telratro.simpleupdater.R;
import com.telratro.simpleupdater.models.Update;

public class ChangelogDialog extends SuDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Set in onCreate from the arguments, and null until then.
     */
    protected Update mUpdate;

    @NonNull
    public static ChangelogDialog newInstance(@NonNull Update update) {
        ChangelogDialog fragment = new ChangelogDialog();
        Bundle         bundle    = new Bundle();

        bundle.putParcelable("update", update);

        fragment.setArguments(bundle);

        return fragment;
    }

    public static void show(@NonNull FragmentActivity activity, @NonNull Update update) {
        newInstance(update).showAllowingStateLoss(activity);
    }

    @NonNull
    protected CharSequence getMessage() {
        return Html.fromHtml(mUpdate.changelog);
    }

    /* ====

    LIFECYCLE

    ==== */

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments survive recreation, so reading them here restores the update after the system
        // rebuilds the fragment.
        mUpdate = getArguments().getParcelable("update");

        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(getMessage())
                .setTitle(R.string.su_changelog)
                .setPositiveButton(R.string.su_ok, this)
                .create();
    }
}
