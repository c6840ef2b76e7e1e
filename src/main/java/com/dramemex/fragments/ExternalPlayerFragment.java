/*
 * Retained fragment with no view that loads the station from its arguments through StationLoader
 * and finishes the host activity once loading ends.
 */
package com.dramemex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LwFragment;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.loaders.StationLoader;
import com.dramemex.models.Station;

@FragmentWithArgs
public class ExternalPlayerFragment extends LwFragment implements StationLoader.Listener {
    @Arg(key = "station")
    Station station;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Reads the same "station" key that ExternalPlayerFragmentBuilder writes.
        station = getArguments().getParcelable("station");
        StationLoader.execute(this, station, this);
    }

    @Override
    public void onLoadFinished() {
        Activity activity = getActivity();

        // The activity may already be gone when loading ends, so it is checked before finish.
        if (activity != null) {
            activity.finish();
        }
    }
}
