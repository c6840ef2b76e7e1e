/*
 * Converts a two-letter language code to its three-letter ISO form, for example "en" to "eng".
 * When Locale has no three-letter code, the input is returned unchanged.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;

import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleUtils {
    @NonNull
    public static String getISO3Language(@NonNull String iso2) {
        String iso3;
        try {
            iso3 = new Locale(iso2).getISO3Language();
        } catch (MissingResourceException e) {
            iso3 = null;
        }
        if (iso3 != null) {
            return iso3;
        }
        return iso2;
    }
}
