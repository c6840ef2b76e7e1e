/*
 * Stand-in for the support-preference library's Preference:
 * the preference-v7 class of the same name, as is.
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.util.AttributeSet;

public class Preference extends android.support.v7.preference.Preference {

    public Preference(Context context) {
        super(context);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
