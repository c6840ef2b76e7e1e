/*
 * List-selection dialog for sharing. showDialog ignores null lists; otherwise it builds the dialog
 * through ShareDialogBuilder and shows it. BaseListsDialog gets its title and positive-button text
 * from the two getters. Once lists are selected, PackageTask runs with them and the dialog closes.
 */
package com.dramemex.dialogs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.R;
import com.dramemex.dialogs.bases.BaseListsDialog;
import com.dramemex.models.Wiselists;
import com.dramemex.tasks.PackageTask;

@SuppressWarnings("WeakerAccess")
@FragmentWithArgs
public class ShareDialog extends BaseListsDialog {
	//region Public methods
	public static void showDialog(@NonNull Fragment fragment,
								  @Nullable Wiselists wiselists) {
		// Resolves the fragment's manager and defers to the overload, which does the null check.
		FragmentManager manager = fragment.getFragmentManager();
		showDialog(manager, wiselists);
	}

	public static void showDialog(@NonNull FragmentManager manager,
								  @Nullable Wiselists wiselists) {
		if (wiselists == null)
			return;

		// Wiselists is passed where the builder takes ArrayList<Wiselist>, so it is stored in the
		// arguments as that list.
		ShareDialog shareDialog = ShareDialogBuilder.newShareDialog(wiselists);
		shareDialog.showAllowingStateLoss(manager);
	}
	//endregion

	//region BaseListsDialog methods
	@Override
	protected int getDialogTitle() {
		return R.string.select_lists;
	}

	@Override
	protected int getPositiveText() {
		return R.string.send;
	}

	@Override
	protected void onListsSelected(@NonNull Wiselists wiselists) {
		// The task is started with this fragment before the dismiss.
		PackageTask.execute(this, wiselists);

		dismissAllowingStateLoss();
	}
	//endregion
}
