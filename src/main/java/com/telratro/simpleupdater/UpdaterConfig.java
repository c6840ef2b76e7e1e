/*
 * Holds a process-wide cache expiration, default 60, read and written under the class lock so
 * every thread sees the latest value.
 */
package com.telratro.simpleupdater;

public class UpdaterConfig {

    private static int cacheExpiration = 60;

    public static synchronized int getCacheExpiration() {
        return cacheExpiration;
    }

    public static synchronized void setCacheExpiration(int cacheExpiration) {
        UpdaterConfig.cacheExpiration = cacheExpiration;
    }
}
