package com.bribetra.sdk.report.data;

/**
 * Where the device was last seen, as requests send it.
 */
public class GeoInfo {

    public double latitude;
    public double longitude;
    public long time;
    public float accuracy;
    public String provider;

    public static class Builder {
    }
}
