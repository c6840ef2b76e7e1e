package com.bribetra.sdk.manager.tracker;

import com.bribetra.sdk.util.TimeUtil;

/**
 * Counts the ad requests of the process and remembers when the last one started.
 */
public class RequestTracker {

    private static final RequestTracker INSTANCE = new RequestTracker();

    private int requestCount;
    private long lastRequestTime;

    public static RequestTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onRequestStart() {
        this.requestCount++;
        this.lastRequestTime = TimeUtil.now().getTime();
    }
}
