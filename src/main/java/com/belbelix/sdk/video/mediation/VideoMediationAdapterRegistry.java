/*
 * Finds which of a fixed set of video mediation modules can be loaded and builds video adapters
 * for them by name. At class load, each known config class name is created through
 * MediationAdapterRegistry. Names that throw are skipped, and the rest are kept in CONFIGS and
 * registered with MediationAdapterRegistry. build looks a config up by adapter name and creates
 * its video builder. getAvailableAdapters reports the names of loaded configs that are currently
 * available.
 */
package com.belbelix.sdk.video.mediation;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterRegistry;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class VideoMediationAdapterRegistry {

    /**
     * Tried once during static initialisation, and configs are registered in this list order.
     */
    @NonNull
    private static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList(
            "com.belbelix.sdk.mediation.adcolony.AdColonyMediation",
            "com.belbelix.sdk.mediation.baidu.BaiduMediation",
            "com.belbelix.sdk.mediation.nativex.NativeXMediation",
            "com.belbelix.sdk.mediation.unityads.UnityAdsMediation",
            "com.belbelix.sdk.mediation.vungle.VungleMediation"
    ));

    @NonNull
    private final static Set<MediationConfig> CONFIGS;

    static {
        // Sized from the name count because at most one config is kept per name.
        Set<MediationConfig> configs = new HashSet<>(NAMES.size());
        for (String name : NAMES) {
            final MediationConfig config;
            try {
                // Any exception, not only a missing class, skips that name, so one module that
                // fails to load does not stop the others.
                config = MediationAdapterRegistry.create(name, MediationConfig.class);
            } catch (Exception ignored) {
                // mediation module is not on the classpath
                continue;
            }
            configs.add(config);

            // Registering here makes the config known to MediationAdapterRegistry, which build
            // queries by name.
            MediationAdapterRegistry.add(config);
        }

        CONFIGS = configs;
    }

    private VideoMediationAdapterRegistry() { }

    /**
     * Attempts to build a video adapter.
     *
     * @param adapterName  the name of the adapter
     * @param activity     the host Activity
     * @param requestData  the request data
     * @param listener     the mediation listener
     * @param logger       the logger for the target adapter
     *
     * @return the video adapter
     */
    @NonNull
    @UiThread
    public static VideoMediationAdapter build(@NonNull String adapterName,
                                              @NonNull Activity activity,
                                              @NonNull AdRequestData requestData,
                                              boolean closableAd,
                                              @NonNull VideoMediationListener listener,
                                              @NonNull MediationLogger logger)
            throws InvalidConfigurationException {
        final MediationConfig config = MediationAdapterRegistry.get(adapterName);
        final String videoAdapterBuilder = config.getVideoAdapterBuilder();
        // An unavailable config and one with no video builder name get the same exception message,
        // so callers cannot tell the two cases apart.
        if (!config.available() || TextUtils.isEmpty(videoAdapterBuilder)) {
            throw new InvalidConfigurationException("[VideoAd] not supported on [" + adapterName + "]");
        }

        final VideoMediationAdapterBuilder builder;
        try {
            builder = MediationAdapterRegistry.create(videoAdapterBuilder, VideoMediationAdapterBuilder.class);
        } catch (Exception exception) {
            // The cause is dropped and the same message is thrown, so a builder that fails to
            // instantiate looks like an unsupported network.
            throw new InvalidConfigurationException("[VideoAd] not supported on [" + adapterName + "]");
        }

        return builder.build(activity, config, requestData, closableAd, listener, logger);
    }

    /**
     * Get a set of all found video adapter names.
     *
     * @return set of all found video adapter names
     */
    @NonNull
    public static Set<String> getAvailableAdapters() {
        final Set<String> names;
        final Iterator<MediationConfig> iterator = CONFIGS.iterator();
        names = new HashSet<>(CONFIGS.size());
        while (iterator.hasNext()) {
            final MediationConfig config = iterator.next();
            // available() is checked on every call rather than at load time, so a config kept in
            // CONFIGS is left out whenever it reports itself unavailable.
            if (config != null && config.available()) {
                names.add(config.name());
            }
        }

        // Each call builds a new set, and the wrapper stops callers from changing it.
        return Collections.unmodifiableSet(names);
    }

}
