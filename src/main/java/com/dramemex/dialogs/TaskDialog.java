/*
 * Progress dialog for a running task. Title and content are built the same way as in SimpleDialog,
 * through TaskDialogBuilder, and onSetupDialog adds an indeterminate progress indicator. A cancel
 * first reaches the base class, then the listener set by setOnCancelListener, if there is one.
 */
package com.dramemex.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.dialogs.bases.BaseSimpleDialog;

@SuppressWarnings("WeakerAccess")
@FragmentWithArgs
public class TaskDialog extends BaseSimpleDialog {
	//region Fields
	private DialogInterface.OnCancelListener cancelListener;
	//endregion

	//region Public methods
	@NonNull
	public static TaskDialog newInstance(@NonNull Context context,
										 @StringRes int title,
										 @StringRes int content) {
		// An id of 0 or below becomes null, so either line can be left out.
		String message = content > 0 ? context.getString(content) : null;

		return newInstance(title > 0 ? context.getString(title) : null, message);
	}

	@NonNull
	public static TaskDialog newInstance(String title,
										 String content) {
		return new TaskDialogBuilder()
			.content(content)
			.title(title)
			.build();
	}
	//endregion

	//region Overridden methods
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		// With no listener set, cancelling ends after the base handling.
		if (cancelListener != null)
			cancelListener.onCancel(dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TaskDialogBuilder.injectArguments(this);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSetupDialog(@NonNull MaterialDialog.Builder builder) {
		super.onSetupDialog(builder);

		boolean indeterminate = true;
		int max = 0;
		// An indeterminate indicator has no bounded range, so max stays 0.
		builder.progress(indeterminate, max);
	}
	//endregion

	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
