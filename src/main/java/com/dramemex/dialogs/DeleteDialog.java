/*
 * Asks the user to confirm deleting a Wiselist, then deletes its backing file and reports the
 * outcome in a toast. The list comes from the fragment arguments and is copied into wiselist in
 * onCreate. onCreateDialog then reads it to build a message with the name in bold. The positive
 * button gets a DeleteDialogCallback built from this fragment. onConfirm has the signature of a
 * button callback and runs the delete and the toast.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.text.Html;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.R;
import com.dramemex.models.Wiselist;

import java.io.File;

@FragmentWithArgs
public class DeleteDialog extends LwDialogFragment {

    @Arg(key = "list")
    Wiselist wiselist;

    /**
     * Counts a file that is already gone as a success. Returns false when the list has no file or
     * when File.delete fails.
     */
    private boolean deleteFile() {
        File file = wiselist.getFile();
        boolean deleted = false;

        if (file == null) {
            return deleted;
        }

        if (!file.exists() || file.delete()) {
            deleted = true;
        }

        return deleted;
    }

    private void notifyDeleteResult() {
        boolean result = deleteFile();

        int message = result? R.string.delete_success : R.string.delete_error;

        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @NonNull
    private CharSequence buildMessage() {
        // Formats with a literal placeholder first so the replacements below can mark it bold. For
        // a format like 'Delete "%s"?' the text becomes Delete <b>{name}</b>? and then carries the
        // list name. Swapping the last two replacements would lose the bold.
        String message = getString(R.string.delete_list_message, "{name}");

        message = message.replace("\n", "<br />");
        message = message.replace("\"{name}\"", "<b>{name}</b>");
        message = message.replace("{name}", wiselist.name);

        return Html.fromHtml(message);
    }

    public static void showDialog(final @NonNull FragmentActivity activity,
                                  final @NonNull Wiselist item) {
        DeleteDialogBuilder.newDeleteDialog(item).showAllowingStateLoss(activity);
    }

    final void onConfirm(MaterialDialog dialog, DialogAction which) {
        notifyDeleteResult();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        FragmentArgs.inject(this);
        setRetainInstance(true);
    }

    @Override @NonNull
    public Dialog onCreateDialog(Bundle savedState) {
        return new MaterialDialog.Builder(getActivity())
                .content(buildMessage())
                .negativeText(R.string.cancel)
                .positiveText(R.string.delete)
                .onPositive(new DeleteDialogCallback(this))
                .build();
    }
}
