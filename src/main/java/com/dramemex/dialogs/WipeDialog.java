/*
 * Confirmation dialog that deletes each storage file whose name passes Wisetype.isExtensionValid.
 * The chain runs from WipeFileFilter.instance, which delegates to acceptFileName, through
 * Storage.getFileStream, which supplies the matching files, to FileDeleter.deleter, which deletes
 * each one. A long toast follows. Only the positive button is wired to onClick, and the fragment
 * instance is retained across configuration changes.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.models.Wisetype;
import com.dramemex.storage.Storage;

import java.io.File;
import java.io.FilenameFilter;

public class WipeDialog extends LwDialogFragment implements MaterialDialog.SingleButtonCallback {
	/**
	 * The decision rests on the name's extension alone, whatever the directory.
	 */
	static final boolean acceptFileName(File dir, String name) {
		return Wisetype.isExtensionValid(name);
	}

	/**
	 * One shared filter instance, reused by every wipe.
	 */
	private static final FilenameFilter extensionFilter = WipeFileFilter.instance;

	public static void showDialog(@NonNull FragmentActivity activity) {
		new WipeDialog().showAllowingStateLoss(activity);
	}

	@SuppressWarnings ("WeakerAccess")
	@Override
	public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
		// The toast is shown once the stream has been consumed, whatever the individual delete
		// calls returned.
		Storage.getFileStream(extensionFilter)
			.forEach(FileDeleter.deleter);
		Toast.makeText(getContext(), R.string.all_lists_deleted, Toast.LENGTH_LONG)
			.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRetainInstance(true);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// onPositive(this) means onClick runs only for the positive button, so onClick needs no
		// switch on which.
		return new MaterialDialog.Builder(getActivity())
			.content(R.string.wipe_confirmation)
			.negativeText(R.string.cancel)
			.positiveText("OK")
			.onPositive(this)
			.build();
	}
}
