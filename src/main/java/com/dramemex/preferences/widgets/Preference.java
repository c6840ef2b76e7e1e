/*
 * Plain preference that, after the library binds its row, sets the row title to the shared medium
 * typeface through PreferenceView.
 */
package com.dramemex.preferences.widgets;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.dramemex.preferences.utils.PreferenceView;

@SuppressWarnings("unused")
public class Preference extends net.xpece.android.support.preference.Preference {

	public Preference(Context context) {
		super(context);
	}

	public Preference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		// Runs after super so the typeface is applied to the freshly bound row, on every rebind.
		super.onBindViewHolder(holder);

		PreferenceView.setFontFamily(holder.itemView);
	}
}
