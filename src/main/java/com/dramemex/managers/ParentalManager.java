/*
 * Parental control state is only the PIN stored under the parentalPin preference, and a non-empty
 * PIN means the control is on. enable and disable write or remove the PIN, then post an Event on
 * Bus. canOpen refuses stations and wiselists flagged parental while the control is on.
 */
package com.dramemex.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramemex.events.Bus;
import com.dramemex.models.Station;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.preferences.Preferences;

public class ParentalManager {
    public enum Event {
        DISABLED,
        ENABLED
    }

    /**
     * Allowed unless the station is flagged parental and the control is on.
     */
    public static boolean canOpen(@NonNull Context context, @NonNull Station station) {
        if (station.parental && isEnabled(context)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean canOpen(@NonNull Context context, @NonNull IWiselist wiselist) {
        if (wiselist.parental && isEnabled(context)) {
            return false;
        } else {
            return true;
        }
    }

    public static void disable(@NonNull Context context) {
        Preferences.getEditor(context).remove("parentalPin").apply();
        Bus.post(Event.DISABLED);
    }

    /**
     * A null or empty pin still posts ENABLED but leaves isEnabled false.
     */
    public static void enable(@NonNull Context context, String pin) {
        Preferences.getEditor(context).putString("parentalPin", pin).apply();
        Bus.post(Event.ENABLED);
    }

    /**
     * Null when no PIN is stored.
     */
    public static String getPin(@NonNull Context context) {
        return Preferences.get(context).getString("parentalPin", null);
    }

    public static boolean isEnabled(@NonNull Context context) {
        return !TextUtils.isEmpty(getPin(context));
    }
}
