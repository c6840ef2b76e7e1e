/*
 * Predicate that BaseStationMediaLoader uses to filter a media list: each element, cast to
 * Vimedia, passes only if MediaBlacklist does not list it for the held station.
 */
package com.dramemex.loaders.stations.bases;

import com.annimon.stream.function.Predicate;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.Station;

final class StationMediaPredicate implements Predicate {

    private final Station station;

    StationMediaPredicate(Station station) {
        this.station = station;
    }

    @Override
    public boolean test(Object o) {
        return BaseStationMediaLoader.isAllowed(station, (Vimedia) o);
    }
}
