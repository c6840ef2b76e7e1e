/*
 * Stream consumer that passes each element, cast to Vimedia, to Station.parse on the held station;
 * StationHostLoader applies it to every item of a loaded list before delivering it.
 */
package com.dramemex.loaders.stations;

import com.annimon.stream.function.Consumer;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.models.Station;

final class StationParsingConsumer implements Consumer {

    private final Station station;

    private StationParsingConsumer(Station station) {
        this.station = station;
    }

    static Consumer create(Station station) {
        return new StationParsingConsumer(station);
    }

    @Override
    public void accept(Object o) {
        station.parse((Vimedia) o);
    }

}
