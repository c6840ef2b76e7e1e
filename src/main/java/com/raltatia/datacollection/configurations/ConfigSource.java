package com.raltatia.datacollection.configurations;

/**
 * Supplies the config used until one has been downloaded.
 */
public interface ConfigSource {
    String getDefaultContent();
}
