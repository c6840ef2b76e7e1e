package com.raltatia.datacollection.uitranslators;

import android.location.Location;
import android.os.Bundle;

import com.raltatia.datacollection.measurements.base.LocationDataStore;

/**
 * The serving cell's signal values, with the latest known location when there is one.
 */
public class UiFieldsForOs extends UiFieldsOfNeighbourCellsForOs {
    private final LocationDataStore locationDataStore;

    public UiFieldsForOs(SignalFields fields, LocationDataStore locationDataStore) {
        super(fields);
        this.locationDataStore = locationDataStore;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        Location location = locationDataStore == null ? null : locationDataStore.getLocation();
        if (location != null) {
            bundle.putDouble("latitude", location.getLatitude());
            bundle.putDouble("longitude", location.getLongitude());
        }
        return bundle;
    }
}
