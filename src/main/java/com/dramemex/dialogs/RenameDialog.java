/*
 * Input dialog that renames a file inside its own directory. onCreate injects the path argument
 * and turns it into file; onViewCreated fills the edit text with FileUtils.getName(file), and the
 * positive button builds the new name, keeping the old extension, and renames. Because autoDismiss
 * is off, the dialog stays open when the text is empty, the target already exists or renameTo
 * fails. It closes only after a successful rename or on the negative button.
 */
package com.dramemex.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.R;
import com.dramemex.models.Wiselist;
import com.dramemex.storage.FileUtils;

import java.io.File;

@SuppressWarnings("WeakerAccess")
@FragmentWithArgs
public class RenameDialog extends InputDialog {
	//region Fields
	@Arg(key = "path") String path;

	private File file;
	//endregion

	//region Private methods
	@Nullable
	private File getRenamedFile() {
		String name = getText();
		// Null or empty text yields null, which onPositiveButtonClick treats as a no-op.
		if (TextUtils.isEmpty(name))
			return null;

		String extension = FileUtils.getExtension(file);
		if (!TextUtils.isEmpty(extension))
			name = name + "." + extension;

		String parent = file.getParent();
		return new File(parent, name);
	}
	//endregion

	//region Public methods
	@NonNull
	public static RenameDialog newInstance(@NonNull File file) {
		String path = file.getPath();
		// The path travels as a string in the fragment arguments, so it is available again in
		// onCreate.
		return RenameDialogBuilder.newRenameDialog(path);
	}

	public static void showDialog(@NonNull FragmentActivity activity,
								  @NonNull Wiselist wiselist) {
		File file = wiselist.getFile();
		// A list with no backing file shows no dialog.
		if (file == null)
			return;

		showDialog(activity, file);
	}

	public static void showDialog(@NonNull FragmentActivity activity,
								  @NonNull File file) {
		RenameDialog renameDialog = newInstance(file);
		renameDialog.showAllowingStateLoss(activity);
	}
	//endregion

	//region Overridden methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before new File(path), because path is only set by this injection.
		FragmentArgs.inject(this);
		file = new File(path);
	}

	@NonNull
	@Override
	protected View onCreateView(@NonNull Context context) {
		return View.inflate(context, R.layout.dialog_rename, null);
	}

	@Override
	protected void onNegativeButtonClick() {
		dismissAllowingStateLoss();
	}

	@Override
	protected void onPositiveButtonClick() {
		File renamed = getRenamedFile();
		if (renamed == null)
			return;

		// Refuses to overwrite: an existing target leaves both files untouched and the dialog
		// open.
		if (renamed.exists())
			return;

		boolean success = file.renameTo(renamed);
		if (!success)
			return;

		dismissAllowingStateLoss();
	}

	@Override
	protected void onSetupDialog(@NonNull MaterialDialog.Builder builder) {
		super.onSetupDialog(builder);

		// Needed so that failed checks keep the dialog visible; each handler dismisses explicitly
		// instead.
		builder.autoDismiss(false);
		builder.title("Rename list");
	}

	@Override
	protected void onViewCreated(@NonNull View view) {
		super.onViewCreated(view);

		String name = FileUtils.getName(file);
		mEditText.setText(name);
	}
	//endregion
}
