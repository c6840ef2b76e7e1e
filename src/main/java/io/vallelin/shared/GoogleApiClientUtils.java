/*
 * Builds GoogleApiClient and LocationRequest objects and offers small helpers around them for
 * permission checks, connection state, disconnection and last-location reads. The LocationRequest
 * builders differ in what they set: fixed values from their arguments, minute arguments converted
 * to milliseconds, or values read from the DroidConfig returned by MyConfigFetch.
 * getLastLocationWithApi ties the helpers together: it checks permission with
 * hasLocationPermission, reads through the client when isConnected says so, and otherwise falls
 * back to LocationHelper. disconnect and getLastLocationWithApi catch Throwable and log it through
 * XT rather than throwing.
 */
package io.vallelin.shared;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.vallelin.common.XT;

import java.util.concurrent.TimeUnit;

public class GoogleApiClientUtils {

    /**
     * build only creates the client; connecting, and noticing whether that worked, is left to the
     * caller.
     */
    public static GoogleApiClient buildGoogleApiClient(final Context context,
                                                       final Api<Api.ApiOptions.NoOptions> type) {

        return new GoogleApiClient.Builder(context)
                .addApi(type)
                .build();
    }

    public static GoogleApiClient buildGoogleApiClient(final Context context,
                                                       final GoogleApiClient.ConnectionCallbacks connectionCalls,
                                                       final GoogleApiClient.OnConnectionFailedListener connectionFails,
                                                       final Api<Api.ApiOptions.NoOptions> type) {

        // Same as above, but the given callbacks and failure listener are registered at build
        // time, so they fire when the caller later connects.
        return new GoogleApiClient.Builder(context, connectionCalls, connectionFails)
                .addApi(type)
                .build();
    }

    /**
     * Sets the fastest interval and max wait to 0, so updates are not batched and may arrive as
     * fast as any source delivers them; the int displacement is widened to float. All four
     * builders are static synchronized and share the class lock.
     */
    public synchronized static LocationRequest buildLocationRequest(final long interval,
                                                                    final int smallestDisplacement,
                                                                    final int priority,
                                                                    final int numUpdates) {

        return LocationRequest.create()
                .setInterval(interval)
                .setFastestInterval(0)
                .setMaxWaitTime(0L)
                .setSmallestDisplacement(smallestDisplacement)
                .setNumUpdates(numUpdates)
                .setPriority(priority);
    }

    public synchronized static LocationRequest buildLocationRequest(final long interval,
                                                                    final int smallestDisplacement,
                                                                    final int priority,
                                                                    final int numUpdates,
                                                                    final long maxWaitTimeInMinutes) {

        // Leaves the fastest interval at the LocationRequest default and converts only the wait:
        // maxWaitTimeInMinutes 3 becomes 180000 milliseconds.
        return LocationRequest.create()
                .setInterval(interval)
                .setSmallestDisplacement(smallestDisplacement)
                .setMaxWaitTime(TimeUnit.MINUTES.toMillis(maxWaitTimeInMinutes))
                .setNumUpdates(numUpdates)
                .setPriority(priority);
    }

    /**
     * Converts its minute arguments to milliseconds; for example 5 becomes 300000.
     */
    public synchronized static LocationRequest buildLocationRequest(final long interval,
                                                                    final long fastestInterval,
                                                                    final int smallestDisplacement,
                                                                    final int priority,
                                                                    final int numUpdates,
                                                                    final int maxWaitTimeInMins,
                                                                    final int expirationDurationInMins) {

        // interval and fastestInterval pass through unconverted; only the wait and the expiration
        // are given in minutes.
        return LocationRequest.create()
                .setInterval(interval)
                .setFastestInterval(fastestInterval)
                .setExpirationDuration(TimeUnit.MINUTES.toMillis(expirationDurationInMins))
                .setSmallestDisplacement(smallestDisplacement)
                .setMaxWaitTime(TimeUnit.MINUTES.toMillis(maxWaitTimeInMins))
                .setNumUpdates(numUpdates)
                .setPriority(priority);
    }

    /**
     * Fetches the config on every call; with DroidConfig defaults this gives interval 600000,
     * fastest interval 300000 and max wait 7200000 milliseconds, displacement 15 and priority 102.
     * Unlike the other builders it sets no update count, so updates keep coming until they are
     * removed.
     */
    public synchronized static LocationRequest buildLocationRequestWithConfig(final Context context) {
        MyConfigFetch myConfigFetch = new MyConfigFetch();
        MainConfig localMainConfig  = myConfigFetch.getConfig(context);
        DroidConfig droidConfig     = localMainConfig.getAndroid();

        return LocationRequest.create()
                .setFastestInterval(droidConfig.getFastestInterval())
                .setInterval(droidConfig.getInterval())
                .setMaxWaitTime(droidConfig.getMaxWaitTime())
                .setSmallestDisplacement(droidConfig.getSmallestDisplacement())
                .setPriority(droidConfig.getPriority());
    }

    /**
     * Disconnects only a client that is connected or connecting, and returns the same reference it
     * received, including null.
     */
    public static GoogleApiClient disconnect(GoogleApiClient gAPIClient) {
        try {
            if (gAPIClient != null && (gAPIClient.isConnected() || gAPIClient.isConnecting())) {
                gAPIClient.disconnect();
            }
        } catch (Throwable t) {
            XT.w(t);
        }

        return gAPIClient;
    }

    public static boolean doesNotHaveLocationPermission(Context context) {
        return !hasLocationPermission(context);
    }

    /**
     * Returns null when neither location permission is granted, when the lookup throws, or when
     * the provider has no last location.
     */
    @SuppressLint("MissingPermission")
    public static Location getLastLocationWithApi(Context context, GoogleApiClient gAPIClient) {
        Location lastLocWithApi = null;

        try {
            if (GoogleApiClientUtils.hasLocationPermission(context)) {

                // FusedLocationApi.getLastLocation needs a connected client, so an unconnected or
                // null one goes to the LocationHelper path instead.
                if (isConnected(gAPIClient)) {
                    XT.d("getLastLocationWithApi isConnected = true");
                    lastLocWithApi = LocationServices.FusedLocationApi.getLastLocation(gAPIClient);
                } else {
                    XT.d("getLastLocationWithApi isConnected = false");
                    lastLocWithApi = LocationHelper.getLastKnownLocationFused(context);
                }
            }
        } catch (Throwable t) {
            XT.w(t);
        }

        return lastLocWithApi;
    }

    /**
     * Either coarse or fine location permission is enough; each check is a fresh
     * ContextCompat.checkSelfPermission call.
     */
    public static boolean hasLocationPermission(Context context) {
        boolean hasLocPerm = false;

        String coarseLocPerm = Manifest.permission.ACCESS_COARSE_LOCATION;
        String fineLocPerm = Manifest.permission.ACCESS_FINE_LOCATION;

        // These four log lines repeat the same two checks under the labels cc and pc and do not
        // affect the result.
        XT.i("XDK Permissions", "coarse cc = " + ContextCompat.checkSelfPermission(context, coarseLocPerm));
        XT.i("XDK Permissions", "fine   cc = " + ContextCompat.checkSelfPermission(context, fineLocPerm));
        XT.i("XDK Permissions", "coarse pc = " + ContextCompat.checkSelfPermission(context, coarseLocPerm));
        XT.i("XDK Permissions", "fine   pc = " + ContextCompat.checkSelfPermission(context, fineLocPerm));

        if (ContextCompat.checkSelfPermission(context, coarseLocPerm) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, fineLocPerm) == PackageManager.PERMISSION_GRANTED) {
            hasLocPerm = true;
        }

        return hasLocPerm;
    }

    public static boolean isConnected(final GoogleApiClient googleApiClient) {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    /**
     * Returns null for a null client. Otherwise it unregisters each non-null listener only if it
     * is registered and returns the same client, so passing a listener that was never added does
     * nothing.
     */
    public static GoogleApiClient removeConnectionCallbackAndFailureListener(final GoogleApiClient gAPIClient,
                                                                            final GoogleApiClient.ConnectionCallbacks connectionCalls,
                                                                            final GoogleApiClient.OnConnectionFailedListener connectionFails) {

        if (gAPIClient == null) {
            return null;
        }

        if (connectionCalls != null) {
            if (gAPIClient.isConnectionCallbacksRegistered(connectionCalls)) {
                gAPIClient.unregisterConnectionCallbacks(connectionCalls);
            }
        }

        if (connectionFails != null) {
            if (gAPIClient.isConnectionFailedListenerRegistered(connectionFails)) {
                gAPIClient.unregisterConnectionFailedListener(connectionFails);
            }
        }

        return gAPIClient;
    }
}
