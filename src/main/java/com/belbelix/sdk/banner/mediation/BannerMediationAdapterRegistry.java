/*
 * Turns a fixed list of mediation class names into MediationConfig entries once, when the class is
 * initialised, registering each one with MediationAdapterRegistry and keeping a local set of them.
 * A banner adapter is later built by looking up the config for a network name, checking that it is
 * available and names a builder class, creating that builder and delegating to it. The local set
 * also yields the names of the networks that are available at the moment of the call.
 */
package com.belbelix.sdk.banner.mediation;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterRegistry;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BannerMediationAdapterRegistry {

    // Should contain class names of mediation implementations.
    // For mediation to be supported SDK must be included in the classpath
    @NonNull
    private static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList(
            "com.belbelix.sdk.mediation.admob.AdMobMediation",
            "com.belbelix.sdk.mediation.admob.DoubleClickAdxMediation",
            "com.belbelix.sdk.mediation.baidu.BaiduMediation",
            "com.belbelix.sdk.mediation.facebook.FacebookMediation",
            "com.belbelix.sdk.mediation.inlocomedia.InLocoMediaMediation",
            "com.belbelix.sdk.mediation.mopub.MopubMediation"
    ));

    /**
     * Filled only by the static initialiser and sized to the name count, since at most one config
     * is added per name.
     */
    @NonNull
    private static final Set<MediationConfig> CONFIGS = new HashSet<MediationConfig>(NAMES.size());

    private BannerMediationAdapterRegistry() {
    }

    static {
        MediationConfig config;
        for (String name : NAMES) {
            try {
                // Any exception while creating a config skips that name silently, so CONFIGS may
                // end up with fewer entries than NAMES.
                config = MediationAdapterRegistry.create(name, MediationConfig.class);
            } catch (Exception ex) {
                continue;
            }
            CONFIGS.add(config);
            // The config is also registered in the shared registry, which build queries by network
            // name.
            MediationAdapterRegistry.add(config);
        }
    }

    @NonNull
    @UiThread
    public static BannerMediationAdapter build(@NonNull String adAdapterName,
                                               @NonNull Activity activity,
                                               @NonNull ViewGroup container,
                                               @NonNull AdRequestData adRequestData,
                                               @NonNull BannerMediationListener bannerMediationListener,
                                               @NonNull MediationLogger mediationLogger) throws InvalidConfigurationException {

        MediationConfig config = MediationAdapterRegistry.get(adAdapterName);
        final String builder = config.getBannerAdapterBuilder();

        // if mediation is unavailable or BannerAdapterBuilder is not specified.
        if (!config.available()
                || TextUtils.isEmpty(builder)) {
            // An unavailable network and a missing builder class name end in the same exception,
            // so the message does not tell the two cases apart.
            throw new InvalidConfigurationException("[BannerAd] not supported on [" + adAdapterName + "]");
        }

        final BannerMediationAdapterBuilder bannerMediationAdapterBuilder;
        try {
            bannerMediationAdapterBuilder
                    = MediationAdapterRegistry.create(builder, BannerMediationAdapterBuilder.class);
        } catch (Exception ex) {
            // Failing to create the builder is reported with the same message as an unsupported
            // network, and the caught exception is not attached.
            throw new InvalidConfigurationException("[BannerAd] not supported on [" + adAdapterName + "]");
        }
        // The builder receives the config itself, so the network's settings travel with it into
        // the adapter.
        return bannerMediationAdapterBuilder.build(activity, container, config, adRequestData,
                bannerMediationListener, mediationLogger);
    }

    @NonNull
    public static Set<String> getAvailableAdapters() {
        // A fresh set is built on each call, so availability is checked again every time rather
        // than cached.
        final Set<String> set = new HashSet<String>(CONFIGS.size());
        for (MediationConfig config : CONFIGS) {
            if (config != null && config.available()) {
                set.add(config.name());
            }
        }

        // Callers get a read-only snapshot, and later changes in availability do not alter it.
        return Collections.unmodifiableSet(set);
    }

}
