/*
 * Extends the Drive module with a task dialog whose text subclasses supply. The dialog is shown
 * when connect starts and dismissed when a result is delivered, before the base class disconnects
 * and notifies the listener.
 */
package com.dramemex.drive.bases;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.dramemex.dialogs.TaskDialog;

public abstract class BaseDriveDialogModule extends BaseDriveModule {

    private TaskDialog dialog;

    public BaseDriveDialogModule(@NonNull FragmentActivity activity) {
        super(activity);
    }

    private void dismissDialog() {
        // The field is null until connect first runs, so a result delivered before any connect
        // dismisses nothing.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private void showDialog() {
        // Each call creates a fresh dialog and overwrites the field; only the latest one is
        // dismissed later.
        dialog = TaskDialog.newInstance(mActivity, 0, getDialogText());
        dialog.showAllowingStateLoss(mActivity);
    }

    @Override
    public void connect() {
        showDialog();
        super.connect();
    }

    @StringRes
    protected abstract int getDialogText();

    @Override
    protected void deliverResult(boolean success) {
        // Dismissal comes first, so the dialog is gone before disconnect and the listener callback
        // run.
        dismissDialog();
        super.deliverResult(success);
    }
}
