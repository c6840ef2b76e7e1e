package com.raltatia.datacollection.jobs;

import java.util.concurrent.atomic.AtomicInteger;

public class Counter {
    private static final AtomicInteger counter = new AtomicInteger();
    /**
     * Ids start at 0 and are unique only within the process. They wrap on overflow.
     */
    public static int nextId() {
        return counter.getAndIncrement();
    }
}
