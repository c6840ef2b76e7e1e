/*
 * Shows a confirmation message while pairing is in progress and keeps the instance across
 * configuration changes. Only the negative button gets a callback, which cancels pairing on the
 * current device if ConnectSDK has one. The positive button has no callback here, so it never
 * touches the device.
 */
package com.dramemex.cast.connect.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.dramemex.R;
import com.dramemex.cast.connect.ConnectSDK;

public class PairingDialog extends LwDialogFragment implements MaterialDialog.SingleButtonCallback
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRetainInstance(true);
	}


	private void cancelPairing()
	{
		ConnectableDevice device = ConnectSDK.getDevice();
		if(device != null)
		{
			device.cancelPairing();
		}
	}


	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new MaterialDialog.Builder(getContext())
			.content(R.string.confirm_pairing)
			.negativeText(R.string.cancel)
			.positiveText(R.string.ok)
			.onNegative(this)
			.build();
	}


	@Override
	public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
	{
		// Registered only through onNegative, so only the cancel button reaches this.
		cancelPairing();
	}


	public static void showDialog(@NonNull FragmentActivity activity)
	{
		new PairingDialog().showAllowingStateLoss(activity);
	}
}
