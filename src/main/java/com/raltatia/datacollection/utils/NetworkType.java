package com.raltatia.datacollection.utils;

/**
 * The active network's ConnectivityManager type and subtype; -1 for both when there is none.
 */
public class NetworkType {
    public final int type;
    public final int subtype;

    public NetworkType(int type, int subtype) {
        this.type = type;
        this.subtype = subtype;
    }
}
