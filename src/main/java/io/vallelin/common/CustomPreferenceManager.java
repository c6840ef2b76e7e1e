/*
 * Opens the app's SharedPreferences stores by the file names in Constants, all with MODE_PRIVATE,
 * records report events keyed by the time they were saved, and resets stores when the saved
 * version code is older than the current one. Callers that need a store go through these accessors
 * rather than naming files themselves.
 */
package io.vallelin.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.vallelin.common.Constants.BTrkPrefs;
import io.vallelin.common.Constants.GdprPrefs;
import io.vallelin.common.Constants.MainSharedPrefsKeys;
import io.vallelin.common.Constants.ReportingPrefs;
import io.vallelin.common.Constants.XDKInitStateKeys;

/**
 *
 * Helper class for retrieving SharedPreferences.
 *
 */
public class CustomPreferenceManager {

    /**
     * Any file name is accepted; the same name yields the same store as the fixed accessors below.
     */
    public static SharedPreferences getSharedPreferencesByFilename(Context context, String filename) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(MainSharedPrefsKeys.SHARED_PREFS_FILENAME_KEY,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultSharedPreferencesForBTrk(Context context) {
        return context.getSharedPreferences(BTrkPrefs.B_TRK_SHARED_PREFS_FILENAME_KEY,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getReportingSharedPreferences(Context context) {
        return context.getSharedPreferences(ReportingPrefs.REPORTING_SHARED_PREFS_FILENAME_KEY,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getGdprSharedPreferences(Context context) {
        return context.getSharedPreferences(GdprPrefs.GDPR_SHARED_PREFS_FILENAME_KEY,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferencesInitState(Context context){
        return context.getSharedPreferences(XDKInitStateKeys.XDK_INIT_STATE_SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
    }

    public static void saveEventToReport(Context context, String event) {
        // The key is the current epoch time in milliseconds, so two events saved in the same
        // millisecond share a key and the later one replaces the earlier.
        getReportingSharedPreferences(context).edit().putString(String.valueOf(new Date().getTime()), event).apply();
    }

    public static Map<String, String> getAllEventsInReport(Context context) {
        // getAll returns every entry in the reporting file, whatever type each value was stored
        // as.
        final Map<String, ?> all = getReportingSharedPreferences(context).getAll();
        final Map<String, String> result = new HashMap<>();

        for(String key: all.keySet()) {
            // String.valueOf turns each value into text, so a stored null becomes the string
            // "null".
            final String value = String.valueOf(all.get(key));
            result.put(key, value);
        }
        return result;
    }



    /**
     * Clear the SDK's shared preferences if they belong to an
     * older SDK version, then store the current version code.
     *
     * @param context
     */
    public static void clearSDKSharedPrefsIfNewVersionAndUpdate(Context context) {

        // Raising this number causes one wipe on the next call for every install that saved a
        // lower code.
        final Integer CURRENT_VERSION_CODE = 10192;

        // A missing key reads as -1, so a fresh install also clears: -1 < 10192. Saved 10191
        // clears, 10192 keeps data, and a higher saved code also keeps data but is overwritten
        // with 10192 below.
        Integer storedVersionCode = getDefaultSharedPreferences(context).getInt("SDK_VERSION_CODE_KEY", -1);

        if (CURRENT_VERSION_CODE > storedVersionCode) {
            //if current version code has been incremented,
            //reset shared preferences
            //to rectify potential model changes in shared preferences.
            getDefaultSharedPreferences(context).edit().clear().apply();
            getGdprSharedPreferences(context).edit().clear().apply();
        }

        // Runs whether or not a clear happened; apply updates the in-memory store at once, so a
        // later getInt already sees the new code.
        getDefaultSharedPreferences(context).edit().putInt("SDK_VERSION_CODE_KEY", CURRENT_VERSION_CODE).apply();
    }

}
