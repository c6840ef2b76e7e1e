/*
 * Keeps the shared LocationDataStore running while this measurement is active: perform registers
 * the instance as a location listener and starts updates, each update calls
 * CheckHasLocationMonitor.checkLocation(), and getResult unregisters it, schedules the store's
 * shutdown when no listeners remain, may raise the significant location-and-time event, then
 * notifies its own listeners and returns the result.
 */
package com.raltatia.datacollection.measurements.base;

import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.monitors.CheckHasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.SignificantLocationAndTimeChangeReceiver;

public class LocationMeasurement extends AbstractFinishListenable implements LocationDataStore.LocationUpdateListener, SingleMeasurement {

    /**
     * Created once per instance and returned by every getResult; the
     * LocationMeasurementResult.update() call before returning is static and is not made on this
     * object.
     */
    private LocationMeasurementResult result = new LocationMeasurementResult();

    @Override
    @NonNull
    public final void onLocationUpdated(Location newLocation, LocationSettings locationSettings) {
        new StringBuilder("onLocationChanged() called with: newLocation = [").append(newLocation).append("], locationSettings = [").append(locationSettings).append("]");
        CheckHasLocationMonitor.checkLocation();
    }

    @Override
    public final Saveable getResult() {
        // Remove self from listeners
        LocationDataStore dataStore = LocationDataStore.getInstance();
        new StringBuilder("removeListener() called with: listener = [").append(this).append("]");
        dataStore.listeners.remove(this);

        // When this was the last listener, stopRunnable is posted to run 5000 ms later on the
        // store's thread; if another measurement's perform registers a listener in that window,
        // stopRunnable finds the list non-empty and leaves the client running.
        if (dataStore.listeners.isEmpty()) {
            dataStore.stopPending.set(true); // Need to stop!

            if (dataStore.handlerThread != null
                    && dataStore.handlerThread.getLooper() != null
                    && dataStore.stopPending.get()) {
                new Handler(dataStore.handlerThread.getLooper()).postDelayed(dataStore.stopRunnable, 5000L);
            }
        }

        CheckHasLocationMonitor.checkLocation();
        SignificantLocationAndTimeChangeReceiver.getInstance();
        // The significant-change check runs only once that receiver has started, and an event
        // fires only when both isLocationSignificant and isTimeSignificant accept the current
        // location and time.
        if (SignificantLocationAndTimeChangeReceiver.started.get()) {
            Location location = LocationDataStore.getInstance().getLocation();
            if (location == null) {
                (new Object[1])[0] = "onReceive: No Location known, will abort";
            } else {
                long timestamp = System.currentTimeMillis();
                SignificantLocationAndTimeChangeReceiver.LatLng currentLocation = new SignificantLocationAndTimeChangeReceiver.LatLng(location);
                boolean shouldTrigger = SignificantLocationAndTimeChangeReceiver.isLocationSignificant(currentLocation) && SignificantLocationAndTimeChangeReceiver.isTimeSignificant(timestamp);
                if (shouldTrigger) {
                    // The receiver's last location and time are updated before the event is
                    // triggered, so later checks compare against this point.
                    SignificantLocationAndTimeChangeReceiver.setLastLocation(currentLocation);
                    SignificantLocationAndTimeChangeReceiver.setLastChangeTime(timestamp);
                    RoutineService.triggerEvent(ScheduleManager.Event.SIGNIFICANT_LOCATION_AND_TIME_CHANGE);

                }
            }
        }
        notifyListeners();
        LocationMeasurementResult.update();
        return result;
    }

    @Override
    public final int getDuration() {
        return 1000;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.LOCATION;
    }

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        int hashCode = hashCode();
        LocationDataStore dataStore = LocationDataStore.getInstance();
        new StringBuilder("addListener() called with: listener = [").append(this).append("]");
        // Registration is idempotent: a second perform while already registered does nothing, and
        // in particular does not restart updates.
        if (dataStore.listeners.contains(this)) {
        } else {
            // After registering, startLocationUpdates builds and connects a client only if none is
            // connected or connecting; without context or location permission it returns at once
            // and this listener receives no updates.
            dataStore.listeners.add(this); // Register as a location update listener

            // Cancel any pending stop of the data store
            dataStore.stopPending.set(false);

            if (dataStore.handlerThread != null
                    && dataStore.handlerThread.getLooper() != null) {
                new Handler(dataStore.handlerThread.getLooper()).removeCallbacks(dataStore.stopRunnable);
            }

            // Start a fresh location request
            dataStore.startLocationUpdates();
        }
    }
}
