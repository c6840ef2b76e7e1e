/*
 * Update notice built on NotifyDialog. show stores the Update under "update" in new arguments and
 * displays the dialog. onCreateDialog builds a MaterialDialog from getMessage with remind and
 * update buttons. The positive button goes through UpdateDialogPositiveCallback to
 * onPositiveClick, which calls startUpdate with mUpdate.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.simpleupdater.helper.NotifyDialog;
import com.telratro.simpleupdater.models.Update;
import com.dramemex.common.R;

public class UpdateDialog extends NotifyDialog {
	//region Public methods
	public static void show(@NonNull FragmentActivity activity,
							@NonNull Update update) {
		UpdateDialog dialog = new UpdateDialog();

		Bundle arguments = new Bundle();
		arguments.putParcelable("update", update);
		dialog.setArguments(arguments);

		dialog.showAllowingStateLoss(activity);
	}
	//endregion

	//region NotifyDialog methods
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only the positive button gets a callback; the remind button has none here.
		return new MaterialDialog.Builder(getActivity())
			.content(getMessage())
			.title(R.string.su_update_available)
			.negativeText(R.string.su_remind)
			.positiveText(R.string.su_update)
			.onPositive(new UpdateDialogPositiveCallback(this))
			.build();
	}

	/**
	 * Reached only through UpdateDialogPositiveCallback, which is registered with onPositive
	 * above.
	 */
	protected void onPositiveClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
		startUpdate(mUpdate);
	}
	//endregion
}
