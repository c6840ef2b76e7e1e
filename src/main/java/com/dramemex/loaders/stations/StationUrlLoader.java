/*
 * Handles a station that carries one direct media item: onExecute wraps the station's Vimedia in a
 * one-item list and delivers it at once, with no host lookup or dialog.
 */
package com.dramemex.loaders.stations;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.telratro.vihosts.models.VimediaList;
import com.dramemex.loaders.stations.bases.BaseStationMediaLoader;
import com.dramemex.models.Station;

public class StationUrlLoader extends BaseStationMediaLoader {

    public StationUrlLoader(@NonNull Fragment fragment, @NonNull Station station) {
        super(fragment, station);
    }

    @Override
    protected void onExecute() {
        VimediaList mediaList = new VimediaList();
        // If this single item is blacklisted, filtering empties the list and deliverResult shows
        // the not-loaded toast.
        mediaList.add(mStation.getVimedia());

        deliverResult(mediaList);
    }

}
