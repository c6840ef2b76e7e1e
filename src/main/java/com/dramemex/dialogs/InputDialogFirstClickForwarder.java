package com.dramemex.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Forwards the click to InputDialog.handleNegative; the "first" in the name is not the positive
 * button.
 */
final class InputDialogFirstClickForwarder implements MaterialDialog.SingleButtonCallback {
	private final InputDialog inputDialog;

	InputDialogFirstClickForwarder(InputDialog inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.inputDialog.handleNegative(dialog, which);
	}
}
