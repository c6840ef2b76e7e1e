/*
 * Stand-in for the support-preference library's EditTextPreference:
 * the preference-v7 class of the same name, as is
 * (PreferenceFragmentCompat shows its dialog).
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.support.v7.preference.EditTextPreference {

    public EditTextPreference(Context context) {
        super(context);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
