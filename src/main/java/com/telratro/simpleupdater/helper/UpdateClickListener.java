/*
 * Button listener that passes an Update press back to its NotifyDialog, which hands the update to
 * UpdaterManager.
 */
package com.telratro.simpleupdater.helper;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {

    private final NotifyDialog dialog;

    private UpdateClickListener(NotifyDialog dialog) {
        this.dialog = dialog;
    }

    static DialogInterface.OnClickListener create(NotifyDialog dialog) {
        return new UpdateClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        // Reads mUpdate when pressed, after onCreate has filled it.
        dialog.startUpdate(dialog.mUpdate);
    }
}
