/*
 * Template for dialogs that must take focus. onCreateDialog is final and always passes the
 * subclass's dialog through onDialogCreated before returning it.
 */
package com.dramemex.dialogs.bases;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LwDialogFragment;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseFocusableDialogFragment extends LwDialogFragment
{
    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = onCreateLwDialog(savedInstanceState);
        onDialogCreated(dialog, savedInstanceState);
        return dialog;
    }

    @NonNull
    protected abstract Dialog onCreateLwDialog(Bundle savedInstanceState);

    protected void onDialogCreated(@NonNull Dialog dialog, Bundle savedInstanceState)
    {
        Window window = dialog.getWindow();
        if (window != null)
        {
            // Clearing both flags makes the window focusable and lets it work with the input
            // method normally; overrides should call super to keep this.
            int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            window.clearFlags(flags);
        }
    }
}
