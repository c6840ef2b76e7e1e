/*
 * Builds a Station from a trimmed name that doubles as its URL, with an optional subtitle and host
 * flag.
 */
package com.dramemex.models.factories;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramemex.models.Station;

public class StationFactory {

    @NonNull
    public static Station create(@NonNull String name, String subtitle) {
        return create(name, subtitle, null);
    }

    @NonNull
    public static Station create(@NonNull String name, String subtitle, Boolean isHost) {
        Station station = new Station();

        name = name.trim();
        // The Boolean may be null, which leaves the host state unset rather than false.
        station.isHost = isHost;
        station.name = name;
        station.url = name;

        // A null or empty subtitle leaves the field at the Station's default; any other subtitle
        // is stored trimmed.
        if (!TextUtils.isEmpty(subtitle)) {
            station.subtitle = subtitle.trim();
        }

        return station;
    }

}
