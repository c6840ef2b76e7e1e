/*
 * Stores each wiselist's creation and last-update times as separate preference entries and derives
 * ages from them. Keys join a base name and the wiselist identifier, so "lastUpdate" for
 * identifier abc becomes "lastUpdate_abc". The no-argument setters record
 * System.currentTimeMillis().
 */
package com.dramemex.preferences;

import android.support.annotation.NonNull;

import com.dramemex.models.Wiselist;
import com.dramemex.preferences.bases.BasePreferences;

import java.util.concurrent.TimeUnit;

public class WiselistPreferences extends BasePreferences {
    private static @NonNull String keyFor(@NonNull Wiselist wiselist, @NonNull String key) {
        return key + "_" + wiselist.getIdentifier();
    }

    public static long getAge(@NonNull Wiselist wiselist, @NonNull TimeUnit timeUnit) {
        long lastUpdate = getLastUpdate(wiselist);
        // convert truncates, so 90,000 ms elapsed in MINUTES gives 1. When no update was ever
        // stored, lastUpdate is 0 and the age is the whole time since the epoch.
        return timeUnit.convert(System.currentTimeMillis() - lastUpdate, TimeUnit.MILLISECONDS);
    }

    public static long getCreationDate(@NonNull Wiselist wiselist) {
        return getLong(keyFor(wiselist, "creationDate"), 0L);
    }

    public static long getLastUpdate(@NonNull Wiselist wiselist) {
        return getLong(keyFor(wiselist, "lastUpdate"), 0L);
    }

    public static long getTotalAge(@NonNull Wiselist wiselist, @NonNull TimeUnit timeUnit) {
        long creationDate = getCreationDate(wiselist);
        // Same truncation as getAge, measured from the creation date instead.
        return timeUnit.convert(System.currentTimeMillis() - creationDate, TimeUnit.MILLISECONDS);
    }

    public static void setCreationDate(@NonNull Wiselist wiselist) {
        setCreationDate(wiselist, System.currentTimeMillis());
    }

    public static void setCreationDate(@NonNull Wiselist wiselist, long creationDate) {
        putLong(keyFor(wiselist, "creationDate"), creationDate);
    }

    public static void setLastUpdate(@NonNull Wiselist wiselist) {
        setLastUpdate(wiselist, System.currentTimeMillis());
    }

    public static void setLastUpdate(@NonNull Wiselist wiselist, long lastUpdate) {
        putLong(keyFor(wiselist, "lastUpdate"), lastUpdate);
    }
}
