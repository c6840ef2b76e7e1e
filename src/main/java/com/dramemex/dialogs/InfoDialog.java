/*
 * Shows a string argument, read as HTML, in a dialog with a single OK button. InfoDialogBuilder
 * stores the text in the fragment arguments. FragmentArgs.inject copies it into the text field in
 * onCreate, and onCreateDialog renders it.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.text.Html;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.R;

@FragmentWithArgs
public class InfoDialog extends LwDialogFragment {

    @Arg(key = "text")
    String text;

    public static void showDialog(final @NonNull FragmentActivity activity,
                                  final @NonNull String text) {
        InfoDialogBuilder.newInfoDialog(text).show(activity);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Has to run before onCreateDialog passes text to Html.fromHtml. The retained instance
        // then keeps the field across configuration changes.
        FragmentArgs.inject(this);
        setRetainInstance(true);
    }

    @Override @NonNull
    public Dialog onCreateDialog(Bundle savedState) {
        return new MaterialDialog.Builder(getContext())
                .content(Html.fromHtml(text))
                .positiveText(R.string.ok)
                .build();
    }
}
