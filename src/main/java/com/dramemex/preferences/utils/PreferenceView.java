/*
 * Sets the title TextView of a bound preference row to a medium typeface from FontFamily. The
 * typeface is loaded once, from the context of the first view passed in, and reused for every
 * later call.
 */
package com.dramemex.preferences.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dramemex.utils.FontFamily;

@SuppressWarnings("WeakerAccess")
public class PreferenceView {

	private static final boolean isLollipopOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

	private static Typeface mediumTypeface;

	@NonNull
	private static Typeface loadMediumTypeface(@NonNull Context context) {
		return FontFamily.getMedium(context);
	}

	@NonNull
	private static Typeface getMediumTypeface(@NonNull Context context) {
		// Lazy cache with no synchronisation; calls from several threads at once could load the
		// typeface more than once.
		if (mediumTypeface == null) {
			mediumTypeface = loadMediumTypeface(context);
		}

		return mediumTypeface;
	}

	public static void setFontFamily(@Nullable View itemView) {
		// A null view is ignored, and a row without an android.R.id.title TextView is left
		// unchanged.
		if (itemView == null) return;

		Context context = itemView.getContext();

		TextView title = (TextView) itemView.findViewById(android.R.id.title);
		if (title != null) {
			title.setTypeface(getMediumTypeface(context));
		}
	}
}
