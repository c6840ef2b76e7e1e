package com.bribetra.sdk.manager.loader.history;

/**
 * How often one network filled or did not fill, as of a time (ms).
 */
public class FillHistoryEntry {

    public String name;
    public int fillCount;
    public int noFillCount;
    public long time;
}
