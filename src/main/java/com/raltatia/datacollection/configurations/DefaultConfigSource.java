package com.raltatia.datacollection.configurations;

/**
 * The built-in config: the "content" wrapper ConfigImpl reads, with empty sections, so every
 * value takes its default and the speed test has no servers until a config is downloaded.
 */
public class DefaultConfigSource implements ConfigSource {
    @Override
    public final String getDefaultContent() {
        return "{\"content\":{\"config\":{\"background\":{},\"speedtest\":{\"test_config\":{}},\"video\":{}}}}";
    }
}
