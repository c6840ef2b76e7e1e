/*
 * Prompts the user for a star rating, decides when that prompt appears, and routes the answer to
 * feedback or to the store. showAfter counts its calls in shared preferences and shows the dialog
 * once the count reaches the threshold, then resets the count to zero; the "rateDialogDisabled"
 * flag stops any further showing. A positive click reads the rating bar bound in onSetupView:
 * below 4 it starts feedback, otherwise it opens the store page. Both of these paths, and the
 * neutral button, set the disabled flag; the negative button triggers no action here.
 */
package com.dramemex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.view.View;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.R;
import com.dramemex.preferences.Preferences;
import com.dramemex.utils.IntentUtils;
import com.dramemex.utils.WriteUs;

@SuppressWarnings("WeakerAccess")
public class RateDialog extends LwDialogFragment implements MaterialDialog.SingleButtonCallback {
	//region Views
	@BindView (R.id.ratingBar) RatingBar mRatingBar;
	//endregion

	//region Private methods
	private void disableRateDialog() {
		// Writes the flag that showAfter checks first, so once it is set showAfter always returns
		// false.
		Preferences.getEditor(getContext())
			.putBoolean("rateDialogDisabled", true)
			.apply();
	}

	private void sendFeedback() {
		String version = "6.0.7";

		WriteUs.start(getContext(), version);
	}

	private void openPlayStore() {
		Context context = getContext();
		String packageName = context.getPackageName();

		// When openStore reports failure, the store's web page is opened instead, built from the
		// package name.
		if (!IntentUtils.openStore(context, packageName)) {
			String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
			IntentUtils.openUrl(context, storeUrl);
		}
	}
	//endregion

	//region Public methods
	public static boolean showAfter(@NonNull FragmentActivity activity, final int count) {
		// Worked example with count 3 and nothing stored yet: calls store 1 and 2, the third
		// reaches 3, shows the dialog and stores 0, so the cycle starts again.
		SharedPreferences preferences = Preferences.get(activity);

		if (preferences.getBoolean("rateDialogDisabled", false))
			return false;

		// A missing counter reads as 0; the increment counts the current call, so a count of 1 or
		// less shows the dialog on every call.
		int openCount = preferences.getInt("rateDialogCount", 0);
		openCount++;

		boolean show = openCount >= count;
		if (show) {
			showDialog(activity);

			openCount = 0;
		}
		preferences.edit()
			.putInt("rateDialogCount", openCount)
			.apply();
		return show;
	}

	public static void showDialog(@NonNull FragmentActivity activity) {
		new RateDialog().showAllowingStateLoss(activity);
	}

	/**
	 * Returns -1 until onSetupView has bound the view, which onRateApp treats as below 4 and so
	 * sends feedback.
	 */
	public float getRating() {
		if (mRatingBar == null)
			return -1f;
		return mRatingBar.getRating();
	}
	//endregion

	//region DialogFragment methods
	@Override
	public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
		switch (which) {
			case POSITIVE:
				onRateApp();
				break;
			case NEUTRAL:
				disableRateDialog();
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the same fragment instance across configuration changes instead of recreating it.
		setRetainInstance(true);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// onAny sends all three buttons to onClick, where only POSITIVE and NEUTRAL have cases;
		// the true flag wraps the custom layout in a scroll view.
		MaterialDialog dialog = new MaterialDialog.Builder(getContext())
			.customView(R.layout.dialog_rate, true)
			.title(R.string.rate_title)
			.negativeText(R.string.not_now)
			.neutralText(R.string.never)
			.positiveText("OK")
			.onAny(this)
			.build();

		// Binding has to happen here, before any click, so that getRating can read the user's
		// value.
		View view = dialog.getView();
		onSetupView(view);

		return dialog;
	}
	//endregion

	//region Internal methods
	protected void onRateApp() {
		float rating = getRating();
		// Example: a rating of 3.5 sends feedback, while 4.0 or 5.0 opens the store.
		boolean feedback = rating < 4f;

		if (feedback)
			sendFeedback();
		else
			openPlayStore();

		// Runs after either path, so a user who answered once is not prompted again.
		disableRateDialog();
	}

	protected void onSetupView(@NonNull View view) {
		ButterKnife.bind(this, view);
	}
	//endregion
}
