package com.raltatia.datacollection.measurements.base;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The device's location settings as last seen by LocationDataStore; null while unknown.
 */
public class LocationSettings {
    final AtomicReference<Boolean> enabled = new AtomicReference<>();
    final AtomicReference<Boolean> mockLocationEnabled = new AtomicReference<>();
    final AtomicReference<Boolean> balancedPowerLocationEnabled = new AtomicReference<>();

    public final void setLocationEnabled(boolean locationEnabled) {
        enabled.set(locationEnabled);
    }

    public final void setMockLocationEnabled(boolean mockEnabled) {
        mockLocationEnabled.set(mockEnabled);
    }
}
