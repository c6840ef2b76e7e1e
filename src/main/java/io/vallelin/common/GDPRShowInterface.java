package io.vallelin.common;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * Implementations decide whether the user is in the EU; each method returns a boolean result to
 * the caller.
 */
public interface GDPRShowInterface {

    /**
     * If user is inside the EU, show a dialog.
     */
    boolean showIfUserIsInEU(Context context,
                             FragmentManager supportFragmentManager,
                             String activityName);

    /**
     * If user is inside the EU, show a dialog.
     */
    boolean showIfUserIsInEU(Context context,
                             FragmentManager supportFragmentManager,
                             String activityName,
                             boolean forceShow);
}
