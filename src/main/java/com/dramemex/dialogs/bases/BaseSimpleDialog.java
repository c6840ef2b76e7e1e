/*
 * Plain message dialog whose optional title and content come from arguments. onCreateDialog sets
 * both, then lets subclasses add buttons or callbacks in onSetupDialog before building. The
 * fragment is retained across configuration changes.
 */
package com.dramemex.dialogs.bases;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

public abstract class BaseSimpleDialog extends LwDialogFragment
{
    @Arg(key = "content", required = false)
    public String content;

    @Arg(key = "title", required = false)
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.content(content);
        builder.title(title);
        // Runs after title and content are set, so a subclass can override either of them here.
        onSetupDialog(builder);
        return builder.build();
    }

    protected void onSetupDialog(@NonNull MaterialDialog.Builder builder)
    {
    }
}
