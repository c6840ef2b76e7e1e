package com.raltatia.datacollection.configurations;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.exceptions.ExceptionsProcessor;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.speedtest.GenericTest;
import com.raltatia.datacollection.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Manages the loaded configuration.
 *
 * <p>Usage: Call {@link #getInstance()} to get the instance.
 */
public class ConfigManager {

    // maps a player enum to the name string assigned in the config
    public static Map<MeasurementManager.MeasurementClass, String> playerLabels = new HashMap<>();

    static {
        // Values are matched against each video test entry's "routine"; classes missing from this
        // map get a random weighted pick.
        playerLabels.put(MeasurementManager.MeasurementClass.CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST, "MediaPlayer-netflix");
        playerLabels.put(MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST, "MediaPlayer-facebook");
        playerLabels.put(MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST, "MediaPlayer-raltatia");
        playerLabels.put(MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST, "MediaPlayer-youtube");
        playerLabels.put(MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST, "ExoPlayer-youtube");
        playerLabels.put(MeasurementManager.MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST, "ExoPlayer-raltatia");
    }

    @NonNull
    public final ConfigImpl config;
    @NonNull
    private final NetworkConfig networkConfig;
    @NonNull
    private ExceptionsInterface exceptions;
    private ConfigSource configSource;
    private static ConfigManager instance;

    private ConfigManager(ConfigSource configSource) {
        this.configSource = configSource;
        this.networkConfig = new NetworkConfigImpl();
        exceptions = Exceptions.forProcessor(new ExceptionsProcessor());
        // Must come before loadConfig, because the ConfigImpl constructor resets the shared
        // sections to empty.
        config = new ConfigImpl();
        this.loadConfig();
    }

    /**
     * Lazily builds the single instance; the first call also loads the config from storage or the
     * default source.
     */
    public static synchronized ConfigManager getInstance() {

        if (instance == null) {
            ConfigSource configSource = new DefaultConfigSource();
            instance = new ConfigManager(configSource);
        }

        return instance;
    }

    /**
     * wrapper function to override tests chosen based weighted probability Use an assigned
     * configuration if exists for MeasurementClass else choose randomly
     */
    public static VideoTestConfig getVideoTestConfig(MeasurementManager.MeasurementClass routine) {
        // An unmapped routine gets a random pick; a mapped routine with no matching entry gets the
        // default config, not a random one. The first matching entry wins.
        String name = playerLabels.get(routine);
        if (TextUtils.isEmpty(name)) {
            return pickVideoTestConfig();
        }
        for (VideoTestConfig test : loadVideoTestConfigs()) {
            if (test.routine.equals(name))
                return test;
        }
        return new DefaultVideoTestConfig();
    }

    @NonNull
    public static List<Endpoint> getEndpoints(GenericTest.TestType testType) {

        // Test types other than the three below keep this empty array and yield an empty list.
        JSONArray endpointsJsonArray = new JSONArray();

        switch (testType) {
            case UPLOAD:
                endpointsJsonArray = ConfigImpl.getUploadServers();
                break;
            case DOWNLOAD:
                endpointsJsonArray = ConfigImpl.getDownloadServers();
                break;
            case LATENCY:
                endpointsJsonArray = ConfigImpl.getLatencyServers();
                break;
            default:
                break;
        }

        return parseEndpoints(endpointsJsonArray);
    }

    @NonNull
    private static List<Endpoint> parseEndpoints(@Nullable JSONArray endpointsJson) {
        // Entries before a malformed one are kept; the bad entry and everything after it are
        // dropped.
        List<Endpoint> endpoints = new ArrayList<Endpoint>();
        if (endpointsJson != null) {
            try {
                for (int i = 0; i < endpointsJson.length(); i++)
                    endpoints.add(new Endpoint(endpointsJson.getJSONObject(i)));
            } catch (JSONException | NullPointerException e) {
                // corrupted json
            }
        }
        return endpoints;
    }

    /**
     * checks to see if there is a https download server
     *
     * @return true if there is a https downlod server
     */
    @NonNull
    @VisibleForTesting
    public static boolean hasHttpsDownloadEndpoint() {

        List<String> communitcationEndpoints = new ArrayList<>();
        for (Endpoint endpoint : getEndpoints(GenericTest.TestType.DOWNLOAD)) {
            communitcationEndpoints.add(endpoint.endpoint);
        }

        for (String url : communitcationEndpoints) {
            if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
                return true;
            }
        }
        return false;
    }

    /**
     * picks a pseudo random number between 0 and 100 checks to see if that is less than the
     * configured probability
     *
     * @return true if should run video
     */
    @VisibleForTesting
    public static boolean isSelectedForVideoTest() {
        // nextInt(100) yields 0 to 99; with a probability of 30, throws 0..29 pass, a 30% chance.
        // Negative values never pass.
        int dartThrow = new Random().nextInt(100);
        // if probability == 0 -> always false
        // if probability == 100 -> always true
        return dartThrow < ConfigImpl.getVideoProbabilityPostSpeed();
    }

    /**
     * picks a random video config based on the weight used to skew the probabilities of a network
     * class being picked
     *
     * @return a randomly picked config object
     */
    public static VideoTestConfig pickVideoTestConfig() {
        List<VideoTestConfig> videoTestConfigs = loadVideoTestConfigs();

        // An absent or empty tests array falls back to the default config.
        if (videoTestConfigs.isEmpty()) {
            return new DefaultVideoTestConfig();
        }

        int[] probabilities = new int[videoTestConfigs.size()];
        for (int i = 0; i < videoTestConfigs.size(); i++) {
            probabilities[i] = videoTestConfigs.get(i).probability;
        }

        int pickedIndex = Utils.pickWeightedIndex(probabilities);
        VideoTestConfig pickedConfig;
        try {
            // An out-of-range index from the weighted pick falls back to the default config.
            pickedConfig = videoTestConfigs.get(pickedIndex);
        } catch (IndexOutOfBoundsException e) {
            // Default config is picked.
            pickedConfig = new DefaultVideoTestConfig();
        }

        return pickedConfig;
    }

    @NonNull
    @VisibleForTesting
    private static List<VideoTestConfig> loadVideoTestConfigs() {
        List<VideoTestConfig> videoTestConfigs = new ArrayList<>();
        try {
            JSONArray videoTestsJsonArray = ConfigImpl.getVideoTests();
            // A malformed entry stops parsing; entries read before it are still returned.
            for (int i = 0; i < videoTestsJsonArray.length(); i++) {
                videoTestConfigs.add(new VideoTestConfig(videoTestsJsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // There was no video test config available.
        }

        return videoTestConfigs;
    }

    public final void loadConfig() {
        // The stored download takes precedence; null or empty falls back to the default source.
        String content = StoredConfigReader.read();
        if (content == null || content.isEmpty()) {
            content = configSource.getDefaultContent();
        }
        // The root must be loaded before the sections, which all read from it.
        ConfigImpl.loadContent(content);
        ConfigImpl.loadBackgroundConfig();
        ConfigImpl.loadSpeedTestConfig();
        ConfigImpl.loadVideoConfig();
    }

    @Nullable
    public final String getClientId() {
        return exceptions.getFirst();
    }

    @Nullable
    public final String getClientSecret() {
        return exceptions.getThird();
    }

    //Strategy which the config dictates to be used during server selection
    public enum ServerSelectionMethod {
        MAX_LATENCY_THRESHOLD,
        UNKNOWN
    }

    @Nullable
    private ServerSelectionMethod serverSelectionMethod = null;

    //sets the default value for status as unknown and then reads from the config which value should be used
    public final ServerSelectionMethod getServerSelectionMethod() {
        if (serverSelectionMethod != null) {
            return serverSelectionMethod;
        }

        ServerSelectionMethod method = ServerSelectionMethod.UNKNOWN;
        try {
            // Upper-casing lets "max_latency_threshold" match; any other name or a missing key
            // yields UNKNOWN.
            method = ServerSelectionMethod.valueOf(ConfigImpl.getServerSelectionMethod().toUpperCase());
        } catch (IllegalArgumentException | JSONException e) {
            // Status set to Unknown if config fails to parse, or if Enum contains different name.
        }
        return method;
    }
}
