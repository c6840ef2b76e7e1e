/*
 * Reads and writes two values in the init-state SharedPreferences supplied by
 * CustomPreferenceManager: an enabled flag, and the time of the last initialization in epoch
 * milliseconds.
 */
package io.vallelin.shared;

import android.content.Context;
import android.content.SharedPreferences;

import io.vallelin.common.CustomPreferenceManager;
import io.vallelin.common.XT;

import java.util.Date;

public class InitializationHelper {

    public static boolean isEnabled(final Context context) {
        SharedPreferences prefs = CustomPreferenceManager.getSharedPreferencesInitState(context);

        // Reads false until setEnabled has stored a value.
        return prefs.getBoolean("xm.initEnabledKey", false);
    }

    public static Long lastInitialized(final Context context) {
        SharedPreferences prefs = CustomPreferenceManager.getSharedPreferencesInitState(context);

        // Returns 0 when no time was ever saved; the primitive result is boxed to Long.
        return prefs.getLong("xm.lastInitialized", 0);
    }

    public static void saveTimeOfInitialization(final Context context) {
        SharedPreferences sharedPreferences = CustomPreferenceManager.getSharedPreferencesInitState(context);

        // apply updates the in-memory value at once and writes to disk in the background,
        // reporting no result.
        sharedPreferences.edit().putLong("xm.lastInitialized", (new Date()).getTime()).apply();
    }

    public static void saveTimeOfInitializationCommit(final Context context) {
        SharedPreferences sharedPreferences = CustomPreferenceManager.getSharedPreferencesInitState(context);

        // commit writes synchronously on the calling thread; its success result is discarded here.
        sharedPreferences.edit().putLong("xm.lastInitialized", (new Date()).getTime()).commit();
    }

    public static boolean setEnabled(final Context context, final boolean enabled) {
        boolean succeededSave = false;

        try {
            SharedPreferences sharedPreferences = CustomPreferenceManager.getSharedPreferencesInitState(context);
            // Returns commit's result, or false if getting the preferences or committing throws.
            succeededSave = sharedPreferences.edit().putBoolean("xm.initEnabledKey", enabled).commit();
        } catch (Throwable t) {
            XT.w(t);
        }

        return succeededSave;
    }
}
