package com.dramemex.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Forwards the click to InputDialog.handlePositive.
 */
final class InputDialogPositiveCallback implements MaterialDialog.SingleButtonCallback {
	private final InputDialog inputDialog;

	InputDialogPositiveCallback(InputDialog inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.inputDialog.handlePositive(dialog, which);
	}
}
