package com.bribetra.sdk.manager;

import com.bribetra.sdk.model.config.Config;

/**
 * Holds the config of the process. The facade that would take the server's config from an ad
 * request is not in this build (it loads no ad), so the config stays the empty one: no feature on
 * and no cache time.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Config config = new Config();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The flags choose among cached and fresh configs; there is only the one here.
     */
    public Config getConfig(boolean forceRefresh, boolean allowExpired) {
        return this.config;
    }

    public Long getCacheTime(boolean allowExpired) {
        return this.config.cacheTime;
    }
}
