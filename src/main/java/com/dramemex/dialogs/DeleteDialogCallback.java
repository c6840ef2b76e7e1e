/*
 * Adapts MaterialDialog's single-button callback to DeleteDialog: each click is handed to
 * DeleteDialog.onConfirm with the clicked dialog and action unchanged.
 */
package com.dramemex.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DeleteDialogCallback implements MaterialDialog.SingleButtonCallback {
	private final DeleteDialog dialog;

	DeleteDialogCallback(DeleteDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.dialog.onConfirm(dialog, which);
	}
}
