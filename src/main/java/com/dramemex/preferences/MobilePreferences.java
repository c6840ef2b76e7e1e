/*
 * Static accessors for mobile app settings, stored through BasePreferences under string-resource
 * keys, each read with its own default.
 */
package com.dramemex.preferences;

import android.support.annotation.NonNull;

import com.dramemex.R;
import com.dramemex.events.Bus;
import com.dramemex.preferences.bases.BasePreferences;
import com.dramemex.utils.LocaleUtils;

public class MobilePreferences extends BasePreferences {
    public enum Event {
        GRID_CHANGED
    }

    public static @NonNull String getAudioLanguage() {
        // Stays "off" when unset or disabled; any other value goes through
        // LocaleUtils.getISO3Language, so callers get either "off" or that converted code.
        String audioLanguage = getString(R.string.prefAudioLanguage, "off");
        if (!audioLanguage.equals("off")) {
            audioLanguage = LocaleUtils.getISO3Language(audioLanguage);
        }

        return audioLanguage;
    }

    public static int getCinemaScreenDistance() {
        return getInt(R.string.prefScreenDistance, 4);
    }

    public static boolean isDarkTheme() {
        return getBoolean(R.string.prefDarkTheme, false);
    }

    public static boolean isTutorialDone() {
        return getBoolean(R.string.prefTutorialDone, false);
    }

    public static void setTutorialDone(boolean tutorialDone) {
        putBoolean(R.string.prefTutorialDone, tutorialDone);
    }

    public static boolean useAcestreamExternal() {
        return getBoolean(R.string.prefAcestreamExternal, false);
    }

    public static void useGridLayout(boolean gridLayout) {
        // The value is saved before GRID_CHANGED is posted, so subscribers that read
        // useGridLayout() get the new setting.
        putBoolean(R.string.prefUseGridLayout, gridLayout);
        Bus.post(Event.GRID_CHANGED);
    }

    public static boolean useGridLayout() {
        // Defaults to true, so a grid is used until it is turned off.
        return getBoolean(R.string.prefUseGridLayout, true);
    }
}
