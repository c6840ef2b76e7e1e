package com.dramemex.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Forwards the click to InputDialog.handlePositive.
 */
final class InputDialogThirdClickForwarder implements MaterialDialog.SingleButtonCallback {
	private final InputDialog inputDialog;

	InputDialogThirdClickForwarder(InputDialog inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.inputDialog.handlePositive(dialog, which);
	}
}
