/*
 * Builds the main settings screen from several XML resources and adds the drive section only when
 * BaseDriveModule reports it available. setupPreferences then hooks the dark-theme preference to a
 * shared listener that posts THEME_CHANGED on the bus. Taps are routed by key to the wipe and PIN
 * dialogs, or to a drive module that the hosting activity runs.
 */
package com.dramemex.fragments.preferences;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;

import com.dramemex.R;
import com.dramemex.activities.bases.BaseDriveActivity;
import com.dramemex.dialogs.PinDialog;
import com.dramemex.dialogs.WipeDialog;
import com.dramemex.drive.DriveBackup;
import com.dramemex.drive.DriveClean;
import com.dramemex.drive.DriveRestore;
import com.dramemex.drive.bases.BaseDriveModule;
import com.dramemex.events.Bus;
import com.dramemex.events.MobileEvent;
import com.dramemex.fragments.bases.BasePreferenceFragment;

public class PreferencesFragment extends BasePreferenceFragment {

    /**
     * A shared singleton, so every instance of this fragment registers the same listener object.
     */
    private final Preference.OnPreferenceChangeListener themeListener = ThemeChangeListener.instance;

    private void startDriveModule(@NonNull Class<? extends BaseDriveModule> instanceClass) {
        BaseDriveActivity activity = getActivity(BaseDriveActivity.class);
        // Does nothing when getActivity(BaseDriveActivity.class) returns null, but the tap is
        // still reported as handled.
        if (activity != null) activity.startDrive(instanceClass);
    }

    /**
     * Returning true lets the preference store the new value, and the library does that only after
     * this listener returns, so the event is posted before the value is saved.
     */
    static final boolean onThemeChanged(Preference preference, Object value) {
        Bus.post(MobileEvent.THEME_CHANGED);
        return true;
    }

    protected void addPreferences() {
        Context context = getContext();

        addPreferencesFromResource(R.xml.preferences);
        // The order of these calls sets the screen order, so the drive section, when present, sits
        // between the general and player sections.
        if (BaseDriveModule.isAvailable(context)) addPreferencesFromResource(R.xml.preferences_drive);
        addPreferencesFromResource(R.xml.preferences_player);
        addPreferencesFromResource(R.xml.preferences_vr);
        addPreferencesFromResource(R.xml.preferences_store);
    }

    @Override
    public void onAddPreferences(Bundle savedInstanceState, String rootKey) {
        addPreferences();
        // Must follow addPreferences, because findPreference can find the dark-theme entry only
        // after the resources are loaded.
        setupPreferences();
    }

    @Override
    protected boolean onPreferenceTreeClick(@NonNull Preference preference, @NonNull String key) {
        switch (key) {
            case "deleteLists": {
                WipeDialog.showDialog(getActivity());
                return true;
            }
            case "parentalMode": {
                PinDialog.showDialog(getActivity());
                return true;
            }
            case "driveSave": {
                startDriveModule(DriveBackup.class);
                return true;
            }
            case "driveRestore": {
                startDriveModule(DriveRestore.class);
                return true;
            }
            case "driveClean": {
                startDriveModule(DriveClean.class);
                return true;
            }
        }
        return false;
    }

    protected void setupPreferences() {
        Preference preference = findPreference(R.string.prefDarkTheme);
        preference.setOnPreferenceChangeListener(themeListener);
    }
}
