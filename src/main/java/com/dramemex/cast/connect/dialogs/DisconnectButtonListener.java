/*
 * Routes the picker's negative button to onDisconnectClick, which disconnects and refreshes button
 * visibility while the dialog stays open.
 */
package com.dramemex.cast.connect.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DisconnectButtonListener implements MaterialDialog.SingleButtonCallback
{
	private final ConnectPickerDialog picker;


	DisconnectButtonListener(ConnectPickerDialog picker)
	{
		this.picker = picker;
	}


	@Override
	public void onClick(MaterialDialog dialog, DialogAction which)
	{
		picker.onDisconnectClick(dialog, which);
	}
}
