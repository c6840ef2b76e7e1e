package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The client ad networks found at run time, by name, and the reflection that finds them.
 */
public final class MediationAdapterRegistry {

    @NonNull
    private static final Map<String, MediationConfig> CONFIGS = new HashMap<>();

    private MediationAdapterRegistry() {
    }

    /**
     * An instance of the named class, which must be a {@code type}; throws when the class is not
     * in the app.
     */
    @NonNull
    public static <T> T create(@NonNull String className, @NonNull Class<T> type) throws ReflectiveOperationException {
        return Class.forName(className).asSubclass(type).getDeclaredConstructor().newInstance();
    }

    public static synchronized void add(@NonNull MediationConfig config) {
        CONFIGS.put(config.name(), config);
    }

    @NonNull
    public static synchronized MediationConfig get(@NonNull String name) throws InvalidConfigurationException {
        final MediationConfig config = CONFIGS.get(name);
        if (config == null) {
            throw new InvalidConfigurationException("Unknown ad network [" + name + "]");
        }
        return config;
    }
}
