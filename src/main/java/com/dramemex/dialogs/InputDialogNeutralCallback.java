/*
 * Bridges MaterialDialog's button-callback interface to InputDialog.handleNeutral, passing each
 * click's dialog and action to the InputDialog given at construction.
 */
package com.dramemex.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class InputDialogNeutralCallback implements MaterialDialog.SingleButtonCallback {
	private final InputDialog inputDialog;

	InputDialogNeutralCallback(InputDialog inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.inputDialog.handleNeutral(dialog, which);
	}
}
