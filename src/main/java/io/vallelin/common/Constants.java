/*
 * Holds the string keys and SharedPreferences file names the library uses, grouped by store in
 * nested classes, plus one mutable global debug flag. Names ending in FILENAME or FILENAME_KEY are
 * passed to getSharedPreferences as file names by CustomPreferenceManager; the rest are keys
 * inside those files. Changing any value leaves data already saved under the old string
 * unreachable.
 */
package io.vallelin.common;

import java.io.Serializable;

/**
 *
 * Constants
 *
 */
public class Constants implements Serializable {

    /**
     * Unlike every other member here it is neither final nor a key; it starts false and nothing in
     * this file sets it.
     */
    public static boolean DEBUG;

    /**
     * Main shared preferences.
     */
    public static class MainSharedPrefsKeys implements Serializable {

        /**
         * Used as the file name of the main store, not as a key inside it.
         * clearSDKSharedPrefsIfNewVersionAndUpdate wipes this whole file when its stored version
         * code is lower than the current one.
         */
        public static final String SHARED_PREFS_FILENAME_KEY = "xm.main.sh.pref.filename.key";

        public static final String LOCS_KEY = "xm.locations";
        public static final String SINGLE_LOCS_KEY = "xm.location.single";
        public static final String mainConfig = "xm.mainConfig";
        public static final String seenBcns = "xm.seenBcns";
        public static final String PL_LAST_INIT_KEY = "PL_LAST_INIT_KEY";

        public static final String ADID_KEY = "x.adid.key";
        public static final String NEARBY_BC_KEY = "x.nearbybc.key";
        public static final String KEY_FOR_B_BATCHES = "xm.bc.full";
        public static final String KEY_FOR_BC_THREE_MIN = "xm.al.knwn.3.min";
        public static final String KEY_FOR_BC_UNMATCHED = "xm.bc.unmatched";

        public static final String KEY_FOR_B_BATCHES_MATCHED = "xm.bc.full.matched";
        public static final String userAgentString = "xm.userAgentString";
        public static final String MOST_RECENT_UPDATE = "x.most.recent.update";
        public static final String EU_COUNTRIES_KEY = "xm.eucountries.key";

        public static final String BLOCX_LIST_UPDATES = "b.loclist.updates";
        public static final String LAST_MADE_LOC_REQ_KEY = "LAST_MADE_LOC_REQ_KEY";
        public static final String LAST_RCV_LOC_UPDTS_KEY = "LAST_RCV_LOC_UPDTS_KEY";
        public static final String LAST_V4_KEY = "LAST_V4_KEY";
        public static final String LAST_V4_SAVED_KEY = "LAST_V4_SAVED_KEY";
        public static final String LAST_SENT_LOC_KEY = "LAST_SENT_LOC_KEY";
        /**
         * Written by MyDebugUtils.___viz and read by isViz, defaulting to false.
         */
        public static final String VIZ_MODE_KEY = "VIZ_MODE_KEY";
        public static final String LAST_LOC_REQ_OBJ_KEY = "LAST_LOC_REQ_OBJ_KEY";
        public static final String LAST_SAVED_MAINCONFIG_KEY = "xm.LAST_SAVED_MAINCONFIG_KEY";

        /**
         * Allow log output and other possible debug helpers.
         */
        public static final String ALLOW_DEBUGGING_KEY = "x.allow.debugging";

        public static final String WR_OBSERVATIONS_KEY = "xm.WR_OBSERVATIONS_KEY";
        public static final String WR_JOB_REPORTS_KEY = "xm.WR_JOB_REPORTS_KEY";
        public static final String LAST_CLEARED_TECH_KEY = "LAST_CLEARED_TECH_KEY";

        /**
         * The stored string carries a _KEY suffix that the field name lacks, so a search by value
         * and a search by name differ.
         */
        public static final String SHOULD_TOAST_MESSAGE = "SHOULD_TOAST_MESSAGE_KEY";

        public static final String BETA_PERIODICALLY_KEY = "BETA_PERIODICALLY_KEY";

        /**
         * Field and value differ: the field says BCNS, the value says BC.
         */
        public static final String BACKGROUND_BCNS_ACTION = "BACKGROUND_BC_ACTION";
        public static final String BETA_APP_TESTING = "BETA_APP_TESTING";

        public static final String EXTRA_CHANGE_LOCATION_PRIORITY = "EXTRA_CHANGE_LOCATION_PRIORITY";
    }

    public static class BetaAppLogs implements Serializable {
        public static final String LOG_KEYS_KEY = "LOG_KEYS_KEY";
        public static final String FILE_NAME_KEY = "BetaAppLogs.FILE_NAME_KEY";
        public static final String LOG_KEY = "LOG_KEY";
        public static final String SHOULD_SAVE_FOR_LOG = "SHOULD_SAVE_FOR_LOG_KEY";
    }

    /**
     * Shared preferences keys for the init state.
     */
    public static class XDKInitStateKeys implements Serializable {
        /**
         * File name of a separate store opened by getSharedPreferencesInitState; the version-code
         * reset does not clear it.
         */
        public static final String XDK_INIT_STATE_SHARED_PREFS_FILENAME = "xd.init.state.shared.prefs.filename";
        public static final String lastInitializedKey = "xm.lastInitialized";
        public static final String initEnabledKey = "xm.initEnabledKey";
    }

    /**
     * Shared preferences keys for GDPR
     */
    public static class GdprPrefs implements Serializable {
        /**
         * File name of the GDPR store, which is cleared together with the main store on a version
         * bump, while the reporting, tracking and init-state stores are left intact.
         */
        public static final String GDPR_SHARED_PREFS_FILENAME_KEY = "xm.gdpr.sh.pref.filename.key";
        public static final String LAST_OPT_KEY = "xm.LAST_OPT_KEY";
        public static final String CNST_KEY = "xm.CNST_KEY.new";
    }

    /**
     * Shared preferences for reported events.
     */
    public static class ReportingPrefs implements Serializable {
        /**
         * File name of the reporting store, whose keys are not constants but millisecond
         * timestamps written by saveEventToReport.
         */
        public static final String REPORTING_SHARED_PREFS_FILENAME_KEY = "xm.reporting.sh.pref.filename.key";
    }

    /**
     * Beta testing
     */
    public static class BetaTestingKeys implements Serializable {

        /**
         * The value is LOCS_RECEIVED, plural, while the field is LOC_RECEIVED.
         */
        public static final String LOC_RECEIVED = "LOCS_RECEIVED";
        public static final String LOC_LIST_RECEIVED = "LOC_LIST_RECEIVED";
        public static final String BCNS_DETECTED = "BCNS_DETECTED";
        public static final String BATCH_CAPTURED = "BATCH_CAPTURED";

    }

    /**
     * File name for a tracking store plus the counter keys kept inside it.
     */
    public static class BTrkPrefs implements Serializable {

        public static final String B_TRK_SHARED_PREFS_FILENAME_KEY = "xm.btracking.sh.pref.filename.key";

        public static final String TOTAL_MADE_LOC_REQ_BCNS_PER_DAY = "xm.btracking.total.loc.req.per.day";
        public static final String TOTAL_MADE_LOC_REQ_BCNS_PER_HOUR = "xm.btracking.total.loc.req.per.hour";

        /**
         * Groups the per-day and per-hour counter keys in one array; final fixes only the array
         * reference, so its elements can still be reassigned.
         */
        public static final String [] keysToIncrement = {
                TOTAL_MADE_LOC_REQ_BCNS_PER_DAY,
                TOTAL_MADE_LOC_REQ_BCNS_PER_HOUR
        };

    }

}
