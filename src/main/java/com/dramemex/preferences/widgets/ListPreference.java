/*
 * List preference that, after the library binds its row, sets the row title to the shared medium
 * typeface through PreferenceView.
 */
package com.dramemex.preferences.widgets;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.dramemex.preferences.utils.PreferenceView;

@SuppressWarnings("unused")
public class ListPreference extends net.xpece.android.support.preference.ListPreference {

	public ListPreference(Context context) {
		super(context);
	}

	public ListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		// Must follow super so the typeface lands on the row just bound.
		super.onBindViewHolder(holder);

		PreferenceView.setFontFamily(holder.itemView);
	}
}
