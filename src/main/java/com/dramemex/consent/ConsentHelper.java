package com.dramemex.consent;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.dramemex.preferences.Preferences;

import java.util.List;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.dialogs.ConsentDialog;
import st.lowlevel.consent.dialogs.ConsentListDialog;
import st.lowlevel.consent.dialogs.ConsentSwitchDialog;
import st.lowlevel.consent.models.ConsentItem;

public class ConsentHelper {
    // The analytics key.
    public static final String KEY_ANALYTICS = "analytics";
    // The personalizedAds key.
    public static final String KEY_PERSONALIZED_ADS = "personalizedAds";

    /**
     * Returns a list of {@link ConsentItem} that should be shown in dialog.
     * @return the consent items for dialog.
     */
    @NonNull
    private static List<ConsentItem> getDialogItems() {
        // Persistent flag; changing this key makes every install take the first-run branch once
        // more.
        final String key = "consent_060818";

        // The first run shows every item not granted; later runs show only items with no stored
        // reply.
        if (Preferences.getBoolean(key, false)) {
            return ConsentItems.getNonReplied();
        } else {
            // Set before the dialog is shown, so a first dialog that is dismissed is not offered
            // again on the same terms.
            Preferences.putBoolean(key, true);
            return ConsentItems.getRevoked(false);
        }
    }

    /**
     * Returns if {@link #KEY_ANALYTICS} is granted.
     * @return {@code true} if {@link #KEY_ANALYTICS} is granted. Otherwise, {@code false}.
     */
    public static boolean isAnalyticsGranted() {
        return ConsentManager.isGranted(KEY_ANALYTICS);
    }

    /**
     * Returns if {@link #KEY_PERSONALIZED_ADS} is granted.
     * @return {@code true} if {@link #KEY_PERSONALIZED_ADS} is granted. Otherwise, {@code false}.
     */
    public static boolean isPersonalizedAdsGranted() {
        return ConsentManager.isGranted(KEY_PERSONALIZED_ADS);
    }

    /**
     * Shows a dialog with the {@link ConsentItem}s that still need a reply:
     * the revoked items on the first run, the non replied items afterwards.
     *
     * @param activity the activity to use.
     * @return {@code true} if the dialog will be shown. Otherwise, {@code false}.
     */
    public static boolean showDialog(@NonNull FragmentActivity activity) {
        List<ConsentItem> items = getDialogItems();
        // Whether the dialog is actually shown is decided by ConsentDialog, which may do nothing
        // for an empty list.
        return ConsentDialog.showDialog(activity, items, true);
    }

    /**
     * Shows a list dialog with all {@link ConsentItem}.
     *
     * @param activity the activity to use.
     */
    public static void showListDialog(@NonNull FragmentActivity activity) {
        List<ConsentItem> items = ConsentItems.get();
        ConsentListDialog.showDialog(activity, items);
    }

    /**
     * Shows a switch dialog with all {@link ConsentItem}'s as switch's.
     *
     * @param activity the activity to use.
     */
    public static void showSwitchDialog(@NonNull FragmentActivity activity) {
        List<ConsentItem> items = ConsentItems.get();
        ConsentSwitchDialog.showDialog(activity, items);
    }
}
