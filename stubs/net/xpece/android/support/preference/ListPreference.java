/*
 * Stand-in for the support-preference library's ListPreference:
 * the preference-v7 class of the same name, as is
 * (PreferenceFragmentCompat shows its dialog).
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends android.support.v7.preference.ListPreference {

    public ListPreference(Context context) {
        super(context);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
