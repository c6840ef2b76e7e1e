/*
 * Forwards the timer dialog's negative button to TimerDialog.onStopClick, which reports 0 minutes
 * to the listener, so stopping is signalled as a zero-length timer.
 */
package com.dramemex.dialogs.player;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class TimerStopCallback implements MaterialDialog.SingleButtonCallback {
    private final TimerDialog dialog;

    TimerStopCallback(TimerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        this.dialog.onStopClick(materialDialog, dialogAction);
    }
}
