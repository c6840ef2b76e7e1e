/*
 * Sets and reads two boolean flags in the main preferences store, one for visual mode and one for
 * debugging. Reads fall back to false when the key is missing or reading throws.
 */
package io.vallelin.common;

import android.annotation.SuppressLint;
import android.content.Context;

/***
 *
 * Debugging utilities.
 *
 */
public class MyDebugUtils {

    /**
     * Uses apply and returns nothing, unlike setDebugging, so the caller cannot learn whether the
     * write reached disk.
     */
    public static void ___viz(Context context, boolean shouldEnable) {
        CustomPreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Constants.MainSharedPrefsKeys.VIZ_MODE_KEY, shouldEnable).apply();
    }

    public static boolean isViz(Context context) {
        boolean shouldReturn = false;
        // A null context returns false before any preference access or logging.
        if (context == null) {
            return shouldReturn;
        }
        try {
            shouldReturn = CustomPreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.MainSharedPrefsKeys.VIZ_MODE_KEY, false);
        } catch (Throwable e) { XT.w(e); }

        XT.i("visual isViz = "+ shouldReturn);
        return shouldReturn;
    }

    public static boolean _disableDebugging(Context context){
        return setDebugging(context, false);
    }

    public static boolean _enableDebugging(Context context) {
        return setDebugging(context, true);
    }

    /**
     * @param shouldEnable
     * @return whether it succeeded saving
     */
    @SuppressLint("ApplySharedPref")
    private static boolean setDebugging(Context context, boolean shouldEnable){
        // commit writes synchronously and returns whether the write succeeded, which is the value
        // both public toggles pass back; the annotation silences the lint warning about using
        // commit.
        return CustomPreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Constants.MainSharedPrefsKeys.ALLOW_DEBUGGING_KEY, shouldEnable).commit();
    }

    /**
     *
     * Check if debugging is turned on.
     *
     * @param context The context to check against.
     * @return Whether debugging is turned on or not.
     */
    public static boolean isDebuggingOn(Context context) {
        // Any failure, including a null context, is caught and treated as debugging off.
        try {
            return CustomPreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.MainSharedPrefsKeys.ALLOW_DEBUGGING_KEY, false);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

}
