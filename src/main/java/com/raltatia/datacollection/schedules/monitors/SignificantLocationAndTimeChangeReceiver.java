package com.raltatia.datacollection.schedules.monitors;

import android.content.SharedPreferences;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A simple implementation of detection of notable changes in location and time that may cause the
 * system to perform a measurement/transmission
 */
public class SignificantLocationAndTimeChangeReceiver implements EventMonitor {

    public static AtomicBoolean started = new AtomicBoolean(false);

    private SignificantLocationAndTimeChangeReceiver(){
    }

    /**
     * Calculates if the supplied time is later than the previous millisecond
     * when the system changed significantly (see {@link #getLastChangeTime()}) by at least 25
     * minutes.
     *
     * @param time in millisecond from epoch.
     * @return true if the given time is at least 25 minutes after the latest signification change,
     * false otherwise.
     * NB: {@link #isLocationSignificant(LatLng)} should be checked to detect the absolute
     * change.
     */
    public static boolean isTimeSignificant(long time) {
        // This rejects times earlier than the stored change, for example after a clock rollback.
        // 1500000 ms is 25 minutes: with a last change at 0, a time of 1500000 returns true and
        // 1499999 returns false. When nothing has been stored, the last change reads as 0, so any
        // non-negative time counts.
        return time >= getLastChangeTime()
                && (time - getLastChangeTime()) >= 1500000L;
    }

    /**
     * Returns if the given location differs from the last stored one by more than 30
     * meters.
     *
     * @param location the just detected location.
     * @return true if the given location is more than 30 meters from the last stored
     * location, false otherwise.
     * NB: {@link #isTimeSignificant(long)} should be checked to detect the absolute change.
     */
    public static boolean isLocationSignificant(@NonNull LatLng location) {
        // These values are read through PreferenceManager.getDouble, but setLastLocation writes
        // them as long bits. The two must stay consistent.
        double lastLocationLatitude = PreferenceManager
                .getDouble("pref_significant_change_last_lat");
        double lastLocationLongitude = PreferenceManager
                .getDouble("pref_significant_change_last_lng");
        LatLng lastLocation = new LatLng(lastLocationLatitude, lastLocationLongitude);

        float[] distance = new float[1];
        Location.distanceBetween(location.latitude, location.longitude, lastLocation.latitude,
                lastLocation.longitude, distance);
        // The test is strictly greater, so a distance of exactly 30 metres is not significant.
        return distance[0] > 30;
    }

    public static SignificantLocationAndTimeChangeReceiver getInstance() {
        return SingletonHolder.instance;
    }

    private static long getLastChangeTime() {
        return PreferenceManager.getPreferences().getLong(
                "pref_significant_change_last_time", 0);
    }

    public static void setLastChangeTime(long time) {
        SharedPreferences.Editor editor = PreferenceManager.getPreferences().edit();
        editor.putLong("pref_significant_change_last_time", time);
        editor.apply();
    }

    public static void setLastLocation(@Nullable LatLng latLng) {
        SharedPreferences.Editor editor = PreferenceManager.getPreferences().edit();
        // Coordinates are stored as raw double bits in long preferences, which keeps full
        // precision. The argument must not be null despite its annotation.
        editor.putLong("pref_significant_change_last_lat",
                Double.doubleToLongBits(latLng.latitude));
        editor.putLong("pref_significant_change_last_lng",
                Double.doubleToLongBits(latLng.longitude));
        editor.apply();
    }

    @Override
    public final void startMonitoring() {
        // This flag only records state. No listener is registered here, so callers must check it
        // themselves.
        started.set(true);
    }

    @Override
    public final void stopMonitoring() {
        started.set(false);
    }

    private static final class SingletonHolder {
        private static final SignificantLocationAndTimeChangeReceiver instance = new SignificantLocationAndTimeChangeReceiver();
    }

    public static class LatLng {

        public double latitude;
        public double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * A null location leaves both coordinates at 0.0.
         */
        public LatLng(@Nullable Location location) {
            if (null == location) {
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

    }

}
