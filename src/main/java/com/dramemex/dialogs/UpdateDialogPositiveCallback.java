/*
 * Lets MaterialDialog's positive-button callback reach UpdateDialog.onPositiveClick, passing the
 * dialog and action through to the UpdateDialog given at construction.
 */
package com.dramemex.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class UpdateDialogPositiveCallback implements MaterialDialog.SingleButtonCallback {
	private final UpdateDialog updateDialog;

	UpdateDialogPositiveCallback(UpdateDialog updateDialog) {
		this.updateDialog = updateDialog;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.updateDialog.onPositiveClick(dialog, which);
	}
}
