/*
 * Routes the picker's positive button to onOpenControllerClick, which starts the controller
 * activity and then dismisses the picker.
 */
package com.dramemex.cast.connect.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class OpenControllerButtonListener implements MaterialDialog.SingleButtonCallback
{
	private final ConnectPickerDialog picker;


	OpenControllerButtonListener(ConnectPickerDialog picker)
	{
		this.picker = picker;
	}


	@Override
	public void onClick(MaterialDialog dialog, DialogAction which)
	{
		picker.onOpenControllerClick(dialog, which);
	}
}
