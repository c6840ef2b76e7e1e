/*
 * Stand-in for the support-preference library's CheckBoxPreference:
 * the preference-v7 class of the same name, as is.
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxPreference extends android.support.v7.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
