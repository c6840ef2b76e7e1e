/*
 * Asks for a pairing code and sends it to the device ConnectSDK currently holds, or cancels
 * pairing on that device when the user backs out. Automatic dismissal is off, so each button
 * dismisses explicitly, and confirming with empty text leaves the dialog open. Every device action
 * is skipped when ConnectSDK reports no device.
 */
package com.dramemex.cast.connect.dialogs;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.dramemex.R;
import com.dramemex.cast.connect.ConnectSDK;
import com.dramemex.dialogs.InputDialog;

public class PairingCodeDialog extends InputDialog
{
	@Override
	protected void onSetupDialog(@NonNull MaterialDialog.Builder builder)
	{
		super.onSetupDialog(builder);

		builder.autoDismiss(false);
		builder.title(R.string.enter_pairing_code);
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
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);

		// Cancelling the dialog ends pairing the same way the negative button does.
		cancelPairing();
	}


	private void sendPairingCode(@NonNull String pairingCode)
	{
		ConnectableDevice device = ConnectSDK.getDevice();
		if(device != null)
		{
			device.sendPairingKey(pairingCode);
		}
	}


	@Override
	protected void onPositiveButtonClick()
	{
		String pairingCode = getText();
		// An empty or null entry sends no key and keeps the dialog open for another try.
		if(TextUtils.isEmpty(pairingCode))
		{
			return;
		}

		sendPairingCode(pairingCode);
		dismissAllowingStateLoss();
	}


	@Override
	protected void onNegativeButtonClick()
	{
		cancelPairing();
		dismissAllowingStateLoss();
	}


	public static void showDialog(@NonNull FragmentActivity activity)
	{
		new PairingCodeDialog().showAllowingStateLoss(activity);
	}
}
