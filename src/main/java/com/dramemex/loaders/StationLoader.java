/*
 * Starts loading a Station's content with the loader suited to it and reports completion to an
 * optional Listener. execute trims the station's url and referer in place. It finishes at once,
 * without a loader, when the url is empty or the station is blacklisted. Otherwise it records an
 * analytics event, creates a list, host or url loader and registers itself as that loader's
 * listener, so the result passes through onLoadFinished to the caller's Listener.
 */
package com.dramemex.loaders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dramemex.analytics.EventCollector;
import com.dramemex.loaders.stations.StationHostLoader;
import com.dramemex.loaders.stations.StationListLoader;
import com.dramemex.loaders.stations.StationUrlLoader;
import com.dramemex.loaders.stations.bases.BaseStationLoader;
import com.dramemex.media.MediaBlacklist;
import com.dramemex.models.Station;

public class StationLoader implements BaseStationLoader.Listener {

    private Fragment fragment;
    private Listener listener;

    public StationLoader(@NonNull Fragment fragment){
        this.fragment = fragment;
    }

    private String trimText(@Nullable String text) {
        if(text == null){
            return null;
        }

        return text.trim();
    }

    public static BaseStationLoader execute(@NonNull Fragment fragment, @NonNull Station station) {
        return execute(fragment, station, null);
    }

    public static BaseStationLoader execute(@NonNull Fragment fragment, @NonNull Station station, Listener listener) {
        return new StationLoader(fragment).setListener(listener).execute(station);
    }

    @NonNull
    protected BaseStationLoader createLoader(@NonNull Fragment fragment, @NonNull Station station) {
        // The order of checks matters: a station that is both an import list and a host gets the
        // list loader.
        if(station.importList) {
            return new StationListLoader(fragment, station);
        }

        if(station.isHost()) {
            return new StationHostLoader(fragment, station);
        }

        return new StationUrlLoader(fragment, station);
    }

    public BaseStationLoader execute(@NonNull Station station) {
        // Trimming happens before the check, so a url of only spaces becomes "" and counts as not
        // loadable.
        trimStation(station);

        if(!isLoadable(station)){
            onLoadFinished(station);
            // The listener is told at once, and callers must handle the null return because no
            // loader was started.
            return null;
        }

        EventCollector.recordStation(station);

        BaseStationLoader loader = createLoader(fragment, station);
        loader.setListener(this);
        loader.execute();

        return loader;
    }

    private boolean isLoadable(@NonNull Station station) {
        return !TextUtils.isEmpty(station.url) && ! MediaBlacklist.is(station);
    }

    @Override
    public void onLoadFinished(@NonNull Station station) {
        if(listener != null){
            listener.onLoadFinished();
        }
    }

    /**
     * Returns this so the static execute can chain setListener before execute.
     */
    public StationLoader setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    private void trimStation(@NonNull Station station) {
        station.referer = trimText(station.referer);
        station.url = trimText(station.url);
    }

    public interface Listener {
        void onLoadFinished();
    }
}
