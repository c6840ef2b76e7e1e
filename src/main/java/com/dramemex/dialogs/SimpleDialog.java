/*
 * Message dialog with an OK button, built from either string resource ids or plain strings. The
 * values go through SimpleDialogBuilder into the fragment arguments, and injectArguments copies
 * them back into title and content at the start of onCreate, before the base class runs. Each
 * showDialog variant shows the dialog with state loss allowed and returns it, so callers can keep
 * a reference.
 */
package com.dramemex.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.common.R;
import com.dramemex.dialogs.bases.BaseSimpleDialog;

@SuppressWarnings({"WeakerAccess", "unused"})
@FragmentWithArgs
public class SimpleDialog extends BaseSimpleDialog {
	//region Public methods
	@NonNull
	public static SimpleDialog newInstance(@NonNull Context context,
										   @StringRes int title,
										   @StringRes int content) {
		// An id of 0 or below means no text. For example, title 0 with a valid content id gives a
		// null title and the resolved content string.
		String message = content > 0 ? context.getString(content) : null;

		return newInstance(title > 0 ? context.getString(title) : null, message);
	}

	@NonNull
	public static SimpleDialog newInstance(@Nullable String title,
										   @Nullable String content) {
		// Null strings are still stored under their keys, so after injection the fields are null
		// rather than left unset.
		return new SimpleDialogBuilder()
			.content(content)
			.title(title)
			.build();
	}

	@NonNull
	public static SimpleDialog showDialog(@NonNull FragmentActivity activity,
										  @StringRes int title,
										  @StringRes int content) {
		SimpleDialog simpleDialog = newInstance(activity, title, content);

		simpleDialog.showAllowingStateLoss(activity);
		return simpleDialog;
	}

	@NonNull
	public static SimpleDialog showDialog(@NonNull FragmentActivity activity,
										  @Nullable String title,
										  @Nullable String content) {
		SimpleDialog simpleDialog = newInstance(title, content);

		simpleDialog.showAllowingStateLoss(activity);
		return simpleDialog;
	}
	//endregion

	//region Overridden methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection goes first so that title and content are filled before
		// BaseSimpleDialog.onCreate runs.
		SimpleDialogBuilder.injectArguments(this);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSetupDialog(@NonNull MaterialDialog.Builder builder) {
		super.onSetupDialog(builder);

		// Adds the OK button on top of whatever the base setup configured.
		builder.positiveText(R.string.ok);
	}
	//endregion
}
