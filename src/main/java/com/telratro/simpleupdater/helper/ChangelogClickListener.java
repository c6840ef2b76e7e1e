/*
 * Button listener that passes a changelog press back to the NotifyDialog it was made for.
 */
package com.telratro.simpleupdater.helper;

import android.content.DialogInterface;

final class ChangelogClickListener implements DialogInterface.OnClickListener {

    private final NotifyDialog dialog;

    private ChangelogClickListener(NotifyDialog dialog) {
        this.dialog = dialog;
    }

    static DialogInterface.OnClickListener create(NotifyDialog dialog) {
        return new ChangelogClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        // Reads mUpdate when the button is pressed, after onCreate has filled it.
        dialog.showChangelog(dialog.mUpdate);
    }
}
