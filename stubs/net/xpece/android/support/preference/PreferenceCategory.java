/*
 * Stand-in for the support-preference library's PreferenceCategory:
 * the preference-v7 class of the same name, as is.
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceCategory extends android.support.v7.preference.PreferenceCategory {

    public PreferenceCategory(Context context) {
        super(context);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
