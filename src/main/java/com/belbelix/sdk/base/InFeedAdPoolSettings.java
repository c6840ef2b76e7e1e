package com.belbelix.sdk.base;

/**
 * How long a pooled in-feed ad stays valid, and how many ads the pool keeps ready.
 */
public class InFeedAdPoolSettings {

    public final long adUnitTtlMillis;
    public final int capacity;

    public InFeedAdPoolSettings(long adUnitTtlMillis, int capacity) {
        this.adUnitTtlMillis = adUnitTtlMillis;
        this.capacity = capacity;
    }
}
