/*
 * Keeps one process-wide last known location and shares it with location measurements. The
 * constructor restores a location from SharedPreferences and calls startLocationUpdates, which
 * starts a HandlerThread and connects a GoogleApiClient whose callbacks run on it. onConnected
 * checks location settings, then either uses a recent last location or requests fused updates, and
 * onLocationChanged stores each location, recomputes its age and settings flags, and notifies the
 * LocationUpdateListeners. Measurements register through the package-visible fields, and once none
 * remain stopRunnable disconnects, quits the thread and saves the location to preferences.
 */
package com.raltatia.datacollection.measurements.base;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A singleton class for holding and providing access to information about the device's location.
 */
public class LocationDataStore implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Looper thread for GoogleApiClient callbacks and for the delayed stopRunnable; null until
     * startLocationUpdates creates it, and set back to null by stopRunnable after quitting, so the
     * next start builds a fresh thread.
     */
    HandlerThread handlerThread;

    /*package*/ interface LocationUpdateListener extends Serializable {
        /**
         * Called from onLocationChanged with the new location and the store's single shared
         * settings object, so every listener sees the same settings instance and any later changes
         * to it.
         */
        void onLocationUpdated(Location location, LocationSettings locationSettings);
    }

    /**
     * Holder-class idiom: the instance, and with it the constructor's preference reads and first
     * startLocationUpdates call, is created the first time getInstance runs, and JVM class
     * initialization makes that happen exactly once across threads.
     */
    private static final class SingletonHolder {
        private static final LocationDataStore instance = new LocationDataStore();
    }

    private GoogleApiClient googleApiClient;
    private AtomicBoolean clientConnecting = new AtomicBoolean(false);

    /**
     * Set by the constructor to a location restored from preferences, then replaced by each
     * onLocationChanged call.
     */
    private Location location;
    /*package*/
    CopyOnWriteArrayList<LocationUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /*package*/ LocationSettings settings = new LocationSettings();
    /*package*/ AtomicBoolean stopPending = new AtomicBoolean(false);
    /**
     * Wall-clock time of the last preferences write; starting at 0 lets the first stop write,
     * after which writes are more than 10 seconds apart.
     */
    private long lastSaveTimeMillis = 0L;

    /*package*/ long locationAgeMillis = 0L;
    /*package*/ Runnable stopRunnable = new Runnable() {
        // Runs on handlerThread when LocationMeasurement.getResult posts it 5000 ms after the last
        // listener is removed; it tears everything down only if the listener list is still empty
        // at that moment.
        @Override
        public void run() {
            stopPending.set(false);
            // A listener added during the delay keeps the client and thread alive: the runnable
            // then just clears stopPending and returns.
            if (listeners.isEmpty()) {
                if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
                    if (googleApiClient.isConnected()) {
                        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, LocationDataStore.this);
                    }
                    googleApiClient.disconnect();
                    clientConnecting.set(false);
                }
                // Quitting from inside this runnable lets the current message finish; nulling the
                // field makes the next startLocationUpdates create and start a new thread.
                if (handlerThread != null) {
                    handlerThread.quit();
                    handlerThread = null;
                }

                if (location != null) {
                    long nowMillis = System.currentTimeMillis();
                    // Throttles saving: with the last save at 100000 ms, a stop at 105000 skips
                    // the write, while one at 110001 writes and records 110001.
                    boolean canWriteLocation = nowMillis > (lastSaveTimeMillis + 10000L);
                    if (canWriteLocation) {
                        lastSaveTimeMillis = nowMillis;
                    }
                    if (canWriteLocation) {
                        Location BestValidLocationSoFar = location;
                        Boolean isMockLocationEnabled = settings.mockLocationEnabled.get();

                        if (BestValidLocationSoFar == null) {

                            new StringBuilder("Attempt to write Invalid Location, Abort");
                            return;
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getPreferences().edit();
                        editor.putFloat("location_accuracy", BestValidLocationSoFar.getAccuracy());
                        // SharedPreferences cannot hold a double, so altitude, longitude and
                        // latitude are stored as their raw long bits; the constructor reverses
                        // this with Double.longBitsToDouble without losing precision.
                        editor.putLong("location_altitude", Double.doubleToLongBits(BestValidLocationSoFar.getAltitude()));
                        editor.putFloat("location_speed", BestValidLocationSoFar.getSpeed());
                        editor.putFloat("location_bearing", BestValidLocationSoFar.getBearing());
                        editor.putLong("location_longitude", Double.doubleToLongBits(BestValidLocationSoFar.getLongitude()));
                        editor.putLong("location_latitude", Double.doubleToLongBits(BestValidLocationSoFar.getLatitude()));
                        editor.putString("location_provider", BestValidLocationSoFar.getProvider());
                        editor.putLong("location_time", BestValidLocationSoFar.getTime());

                        editor.putInt("location_sat",
                                BestValidLocationSoFar.getExtras() != null ? BestValidLocationSoFar.getExtras().getInt("satellites", -1) : -1);

                        // The mock flag saved here comes from settings rather than from the
                        // location, and the constructor restores it as the location's
                        // isFromMockProvider extra.
                        editor.putBoolean("location_mocking_enabled", isMockLocationEnabled);
                        editor.apply();
                    }
                }
            }
        }
    };

    /**
     * Reads preferences and RaltaTiaNdcSdk.context as they stand at the first getInstance: with no
     * saved data the restored location has zero coordinates and time 0, which isRecentLocation
     * treats as stale, and a null context marks location disabled and skips starting updates.
     */
    private LocationDataStore() {
        Location location = new Location("saved");
        SharedPreferences preferences = PreferenceManager.getPreferences();
        location.setAccuracy(preferences.getFloat("location_accuracy", 0F));
        location.setAltitude(Double.longBitsToDouble(preferences.getLong("location_altitude", 0L)));
        location.setSpeed(preferences.getFloat("location_speed", 0F));
        location.setBearing(preferences.getFloat("location_bearing", 0F));
        location.setLongitude(Double.longBitsToDouble(preferences.getLong("location_longitude", 0L)));
        location.setLatitude(Double.longBitsToDouble(preferences.getLong("location_latitude", 0L)));
        location.setProvider(preferences.getString("location_provider", "saved"));
        location.setTime(preferences.getLong("location_time", 0L));

        // Rebuilds the extras from the saved satellite count (default -1) and mock flag (default
        // false), so getExtras() on the restored location is not null.
        int locationSat = preferences.getInt("location_sat", -1);
        boolean isMockLocationEnabled = preferences.getBoolean("location_mocking_enabled", false);
        Bundle locationExtras = new Bundle(2);
        locationExtras.putInt("satellites", locationSat);
        locationExtras.putBoolean("isFromMockProvider", isMockLocationEnabled);

        location.setExtras(locationExtras);
        this.location = location;

        // Seeds settings with the restored mock flag and the current system location-enabled state
        // before any live location arrives; settings already exists because field initializers run
        // before this constructor body.
        boolean isFromMockProvider = this.location.getExtras().getBoolean("isFromMockProvider", false);
        this.settings.setMockLocationEnabled(isFromMockProvider);
        this.settings.setLocationEnabled(isLocationEnabled(RaltaTiaNdcSdk.context));
        startLocationUpdates();
    }

    @NonNull
    private static LocationRequest createLocationRequest(int locationRequestPriority) {
        // Asks for a location every 2000 ms and accepts them as often as every 300 ms; only the
        // priority varies, balanced power for the settings check and when mock locations are on,
        // high accuracy otherwise.
        LocationRequest mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(2000L);
        mLocationRequest.setFastestInterval(300L);

        mLocationRequest.setPriority(locationRequestPriority);
        return mLocationRequest;
    }

    /**
     * Determine whether a given location is relatively recent.
     *
     * @param location The location to assess.
     * @return true if the location is not null and its timestamp is less than ten minutes old
     */
    /*package*/
    static boolean isRecentLocation(Location location) {
        if (location == null) {
            return false;
        }

        long tPlus10Millis = 600000;

        long locationTimestampPlus10MinutesMillis = location.getTime() + tPlus10Millis;
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly greater: a location taken 9 minutes ago passes, one exactly 10 minutes (600000
        // ms) old fails, and one with a future timestamp always passes.
        return locationTimestampPlus10MinutesMillis > currentTimeMillis;
    }

    public static LocationDataStore getInstance() {
        return SingletonHolder.instance;
    }

    private static boolean isMockLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Any value other than "0" counts as enabled; a missing setting gives a null string
            // whose equals call throws, and the catch turns that, like any other failure, into
            // false.
            return !Settings.Secure.getString(context.getContentResolver(), "mock_location").equals("0");
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }

        boolean isLocationEnabled;
        // From API 19 the "location_mode" integer is used, where 0 means off; earlier versions
        // count location as on when the "location_providers_allowed" list is non-empty. A missing
        // setting or other failure returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                isLocationEnabled = Settings.Secure.getInt(context.getContentResolver(), "location_mode") != 0;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        } else {
            try {
                isLocationEnabled = !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed"));
            } catch (Exception e) {
                return false;
            }
        }
        return isLocationEnabled;
    }

    private void notifyLocationListeners() {
        for (LocationUpdateListener locationListener : this.listeners) {
            locationListener.onLocationUpdated(this.location, this.settings);
        }
    }

    /**
     * Synchronized so two concurrent callers, such as the constructor and
     * LocationMeasurement.perform, cannot both see no client and build two; without context or
     * location permission it returns before any thread or client is created.
     */
    final synchronized void startLocationUpdates() {

        if (RaltaTiaNdcSdk.context == null) {

            clientConnecting.set(false);
            return;
        }

        if (!PermissionsManager.getInstance().isLocationPermissionGranted()) {
            clientConnecting.set(false);
            return;
        }

        if (handlerThread == null) {
            handlerThread = new HandlerThread("LocationCallback");
            this.handlerThread.start();
        }

        Handler handler = new Handler(handlerThread.getLooper());
        stopPending.set(false);
        handler.removeCallbacks(stopRunnable);
        // A new client is built only when there is none or the existing one is neither connected
        // nor connecting, as after onConnectionFailed or a stop; a call during an in-flight
        // connection adds nothing.
        boolean requiresReconnecting = googleApiClient == null || (!googleApiClient.isConnected() && !googleApiClient.isConnecting());
        if (requiresReconnecting) {
            clientConnecting.set(true);
            // setHandler routes the connection callbacks to handlerThread's looper; connect()
            // returns at once and onConnected or onConnectionFailed later reports the outcome.
            this.googleApiClient = new GoogleApiClient.Builder(RaltaTiaNdcSdk.context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .setHandler(new Handler(handlerThread.getLooper()))
                    .build();

            this.googleApiClient.connect();
        }
    }

    /**
     * Fetch the latest known location, as set by {@link LocationDataStore#onLocationChanged(Location)} or restored from preferences.
     *
     * @return {@link #location}
     */
    @Expose
    public Location getLocation() {
        // Can be the location restored from preferences, with time 0 when nothing was ever saved,
        // so a non-null result does not mean a live reading; HasRecentLocationMeasurementResult
        // checks it with isRecentLocation.
        return location;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        new StringBuilder("onConnected() called with: bundle = [").append(bundle).append("]");

        // The location info will only be available if the ACCESS_FINE_LOCATION
        // permission is granted. This function will have no effect if that's
        // not the case.
        if (!PermissionsManager.getInstance().isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
        } else {

            // Asks the Settings API whether a balanced-power request could be served; the answer
            // arrives asynchronously, setting balancedPowerLocationEnabled true on SUCCESS and
            // false for every other status code.
            LocationSettingsRequest locationSettingsRequest =
                    new LocationSettingsRequest.Builder()
                            .addLocationRequest(createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
                            .build();

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                    new StringBuilder("onResult() called with: locationSettingsResult = [").append(locationSettingsResult).append("]");
                    final Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            LocationDataStore.this.settings.balancedPowerLocationEnabled.set(true);
                            break;
                        default:
                            LocationDataStore.this.settings.balancedPowerLocationEnabled.set(false);
                            break;
                    }
                }
            });

            new StringBuilder("checkBalancedPowerLocationEnabled() Ended  From thread: ").append(Thread.currentThread().getName()).append(" isMainThread [").append(Looper.myLooper() == Looper.getMainLooper()).append("]");

            // A last location under ten minutes old is handed to onLocationChanged as if just
            // received, and in that case no continuous updates are requested.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (isRecentLocation(lastLocation)) {
                onLocationChanged(lastLocation);
            } else {
                if (PermissionsManager.getInstance().isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
                        // Which provider to listen to?
                        LocationRequest locationRequest;
                        // Uses balanced power when mock locations are flagged in settings and high
                        // accuracy otherwise; requestLocationUpdates needs a connected client, so
                        // the request is skipped when it is not connected.
                        locationRequest = settings.mockLocationEnabled.get() ? createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY) : createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    } else {

                        new StringBuilder("requestLocationUpdate: Google API  client not initialised/connected");
                    }
                }
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        new StringBuilder("onConnectionFailed() called with: connectionResult = [").append(connectionResult).append("]");
        // The failed client stays in googleApiClient but is neither connected nor connecting, so
        // the next startLocationUpdates builds a new one.
        clientConnecting.set(false);
    }

    @Override
    public void onConnectionSuspended(int i) {
        new StringBuilder("onConnectionSuspended() called with: i = [").append(i).append("]");
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        new StringBuilder("onLocationChanged() called with: location = [").append(newLocation).append("] From thread: ").append(Thread.currentThread().getId()).append(" isMainThread [").append(Looper.myLooper() == Looper.getMainLooper()).append("]");
        location = newLocation;
        // Where available, the age is computed from elapsed realtime rather than wall-clock time

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {


            // Elapsed realtime is monotonic and ignores wall-clock changes; the nanosecond
            // difference is truncated to milliseconds, so 2,500,000 ns gives an age of 2 ms.
            long time = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
            locationAgeMillis = TimeUnit.MILLISECONDS.convert(time, TimeUnit.NANOSECONDS);
        } else {

            // Before API 17 the age uses wall-clock time, clamped at 0 so a location stamped in
            // the future does not give a negative age.
            locationAgeMillis = Math.max(0, System.currentTimeMillis() - location.getTime());
        }
        // From API 18 the mock flag comes from the location itself; older versions read the system
        // mock-location setting through isMockLocationEnabled.
        this.settings.setMockLocationEnabled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? location.isFromMockProvider()
                : isMockLocationEnabled(RaltaTiaNdcSdk.context));

        settings.setLocationEnabled(isLocationEnabled(RaltaTiaNdcSdk.context));
        notifyLocationListeners();
    }

}
