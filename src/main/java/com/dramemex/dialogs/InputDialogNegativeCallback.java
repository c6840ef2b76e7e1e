/*
 * Bridges MaterialDialog's button-callback interface to InputDialog, keeping the InputDialog it
 * was built with and passing each click's dialog and action through unchanged.
 */
package com.dramemex.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Forwards the click to InputDialog.handleNegative.
 */
final class InputDialogNegativeCallback implements MaterialDialog.SingleButtonCallback {
	/**
	 * Set once at construction; every click goes to this same dialog.
	 */
	private final InputDialog inputDialog;

	InputDialogNegativeCallback(InputDialog inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.inputDialog.handleNegative(dialog, which);
	}
}
