/*
 * Preference category whose header title is set to the shared medium typeface through
 * PreferenceView after each bind.
 */
package com.dramemex.preferences.widgets;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.dramemex.preferences.utils.PreferenceView;

@SuppressWarnings("unused")
public class PreferenceCategory extends net.xpece.android.support.preference.PreferenceCategory {

	public PreferenceCategory(Context context) {
		super(context);
	}

	public PreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		// Must follow super so the typeface lands on the row just bound.
		super.onBindViewHolder(holder);

		PreferenceView.setFontFamily(holder.itemView);
	}
}
