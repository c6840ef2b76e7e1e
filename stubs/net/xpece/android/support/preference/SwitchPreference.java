/*
 * Stand-in for the support-preference library's SwitchPreference:
 * preference-v7's SwitchPreferenceCompat under this name.
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchPreference extends android.support.v7.preference.SwitchPreferenceCompat {

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
