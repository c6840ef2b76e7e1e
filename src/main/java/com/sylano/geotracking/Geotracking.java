package com.sylano.geotracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.sylano.governor.Governor;

/**
 * Follows the device's location while started: it asks the location providers for updates and
 * keeps the last location. It needs the credentials the governor keeps and the location permission.
 */
public class Geotracking {
    private static final long INTERVAL = 5 * 60 * 1000;
    private static final float DISTANCE = 100;

    private static LocationListener listener;
    private static Location lastLocation;

    @SuppressLint("MissingPermission")
    public static synchronized void start(Context context) {
        if (Governor.INSTANCE.getCredentials(context) == null) {
            throw new IllegalStateException("No credentials for geotracking");
        }
        if (listener != null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lastLocation = location;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, INTERVAL, DISTANCE, locationListener, Looper.getMainLooper());
        }
        listener = locationListener;
    }

    public static synchronized void stop(Context context) {
        if (listener == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(listener);
        listener = null;
    }
}
