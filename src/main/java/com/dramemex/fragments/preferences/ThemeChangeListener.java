/*
 * Forwards every preference change to PreferencesFragment.onThemeChanged through one shared
 * instance, and the private constructor keeps that instance the only one.
 */
package com.dramemex.fragments.preferences;

import android.support.v7.preference.Preference;

final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {

    static final Preference.OnPreferenceChangeListener instance = new ThemeChangeListener();

    private ThemeChangeListener() {

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return PreferencesFragment.onThemeChanged(preference, newValue);
    }
}
