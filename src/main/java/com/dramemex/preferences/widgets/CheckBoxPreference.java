/*
 * Check-box preference that, after the library binds its row, sets the row title to the shared
 * medium typeface through PreferenceView.
 */
package com.dramemex.preferences.widgets;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.dramemex.preferences.utils.PreferenceView;

@SuppressWarnings("unused")
public class CheckBoxPreference extends net.xpece.android.support.preference.CheckBoxPreference {

	public CheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		// The typeface is set after super binds the row, so it is reapplied on every rebind of a
		// recycled view.
		super.onBindViewHolder(holder);

		PreferenceView.setFontFamily(holder.itemView);
	}
}
