/*
 * Asks the user whether to install an available update, with Update and Remind buttons, plus a
 * Changelog button when a changelog exists. Like ChangelogDialog, it carries the update in its
 * arguments under "update" and restores it into mUpdate in onCreate, before onCreateDialog builds
 * the alert. The Update and Changelog buttons go through UpdateClickListener and
 * ChangelogClickListener, which call back into startUpdate and showChangelog with mUpdate.
 * Subclasses can override those two methods or getMessage.
 */
package com.telratro.simpleupdater.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SuDialogFragment;
import android.text.Html;
import android.text.TextUtils;

import com.telratro.simpleupdater.R;
import com.telratro.simpleupdater.UpdaterManager;
import com.telratro.simpleupdater.models.Update;

public class NotifyDialog extends SuDialogFragment {

    protected Update mUpdate;

    @NonNull
    public static NotifyDialog newInstance(@NonNull Update update) {
        NotifyDialog fragment = new NotifyDialog();
        Bundle       bundle   = new Bundle();

        bundle.putParcelable("update", update);

        fragment.setArguments(bundle);

        return fragment;
    }

    public static void show(@NonNull FragmentActivity activity, @NonNull Update update) {
        newInstance(update).showAllowingStateLoss(activity);
    }

    @NonNull
    protected CharSequence getMessage() {
        // An empty or null version name falls back to the generic message; otherwise the name
        // fills the formatted string, so a vername of "2.1" is placed into
        // su_update_message_with_version.
        String version = mUpdate.vername;

        return Html.fromHtml(TextUtils.isEmpty(version) ?
                getString(R.string.su_update_message) : getString(R.string.su_update_message_with_version, version));
    }

    /* ====

    LIFECYCLE

    ==== */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUpdate = getArguments().getParcelable("update");

        setRetainInstance(true);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Remind button has no listener, so pressing it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(getMessage())
                .setTitle(R.string.su_update_available)
                .setNegativeButton(R.string.su_remind, null)
                .setPositiveButton(R.string.su_update, UpdateClickListener.create(this));

        if (mUpdate.hasChangelog()) {
            builder.setNeutralButton(R.string.su_changelog, ChangelogClickListener.create(this));
        }

        return builder.create();
    }

    /* ====

    INTERNAL METHODS

    ==== */

    protected void showChangelog(@NonNull Update update) {
        ChangelogDialog.show(getActivity(), update);
    }

    protected void startUpdate(@NonNull Update update) {
        UpdaterManager.update(getContext(), update);
    }
}
