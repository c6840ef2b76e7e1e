package io.vallelin.sharedroom.model;

/**
 * What the SDK reads of a stored Batch row.
 */
public interface IBatch {
    float getAccuracy();

    double getAltitude();

    float getBearing();

    long getElapsed_realtime_nanos();

    int getId();

    double getLatitude();

    double getLongitude();

    String getModel();

    String getProvider();

    String getSdk_version();

    float getSpeed();

    long getTime();

    boolean isCan_transmit();
}
