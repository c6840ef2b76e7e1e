package com.raltatia.datacollection.configurations;

import com.raltatia.datacollection.utils.NetworkTypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sections live in static fields, so every instance and the static getters read the same values;
 * the instance getters only add interface access.
 */
public class ConfigImpl implements Config {

    private static JsonConfigSection rootConfig;
    private static JsonConfigSection speedTestConfig;
    private static JsonConfigSection testConfig;
    private static JsonConfigSection backgroundConfig;
    private static JsonConfigSection videoConfig;

    /**
     * Resets all five shared sections to empty and wipes anything loaded earlier, so construct
     * this before calling the loaders, not after.
     */
    ConfigImpl() {
        rootConfig = new JsonConfigSection(new JSONObject());
        speedTestConfig = new JsonConfigSection(new JSONObject());
        testConfig = new JsonConfigSection(new JSONObject());
        backgroundConfig = new JsonConfigSection(new JSONObject());
        videoConfig = new JsonConfigSection(new JSONObject());
    }

    /**
     * Needs rootConfig loaded first. A missing speedtest section empties speedTestConfig but
     * leaves testConfig as it was; a missing test_config empties only testConfig.
     */
    static void loadSpeedTestConfig() {
        try {
            JSONObject speedtest = rootConfig.getObject("config").getJSONObject("speedtest");
            speedTestConfig = new JsonConfigSection(speedtest);

            try {
                JSONObject test_config = speedTestConfig.getObject("test_config");
                testConfig = new JsonConfigSection(test_config);
            } catch (Exception e) {
                testConfig = new JsonConfigSection(new JSONObject());
            }
        } catch (Exception e) {
            speedTestConfig = new JsonConfigSection(new JSONObject());
        }
    }

    /**
     * Needs rootConfig loaded first; a failed lookup installs an empty section rather than keeping
     * the old one.
     */
    static void loadBackgroundConfig() {
        try {
            JSONObject background = rootConfig.getObject("config").getJSONObject("background");
            backgroundConfig = new JsonConfigSection(background);
        } catch (Exception e) {
            backgroundConfig = new JsonConfigSection(new JSONObject());
        }
    }

    static void loadVideoConfig() {
        try {
            JSONObject video = rootConfig.getObject("config").getJSONObject("video");
            videoConfig = new JsonConfigSection(video);
        } catch (Exception e) {
            videoConfig = new JsonConfigSection(new JSONObject());
        }
    }

    /**
     * Read as a percentage by the video dart throw, so 0 means never and 100 means always.
     */
    public static int getVideoProbabilityPostSpeed() {
        return backgroundConfig.getIntOrDefault("video_probability_post_speed", 0);
    }

    //Config value for the server selection method
    public static String getServerSelectionMethod() throws JSONException {
        return testConfig.getString("server_selection_method");
    }

    //Config values for the latency, download and upload servers respectively
    public static JSONArray getLatencyServers() {
        return testConfig.getArray("latency_servers");
    }

    public static JSONArray getDownloadServers() {
        return testConfig.getArray("download_servers");
    }

    public static JSONArray getUploadServers() {
        return testConfig.getArray("upload_servers");
    }

    public static JSONArray getVideoTests() throws JSONException {
        return videoConfig.getArray("tests");
    }
    public static boolean shouldWaitForDnsResolution() {
        return testConfig.getBooleanOrDefault("wait_for_dns_resolution_before_starting_latency_test", false);
    }

    /**
     * The document must wrap everything in a top-level "content" object; otherwise the root is
     * empty, every section loads empty and the getters return their defaults.
     */
    static void loadContent(String defaultContent) {
        try {
            JSONObject content = new JSONObject(defaultContent);
            rootConfig = new JsonConfigSection(content.getJSONObject("content"));
        } catch (Exception e) {
            rootConfig = new JsonConfigSection(new JSONObject());
        }
    }

    @Override
    public final int getTestLength() {
        return videoConfig.getIntOrDefault("test_length", 10000);
    }

    @Override
    public final int getMinBufferMs() {
        return videoConfig.getIntOrDefault("min_buffer_ms", 15000);
    }

    @Override
    public final int getMaxBufferMs() {
        return videoConfig.getIntOrDefault("max_buffer_ms", 30000);
    }

    @Override
    public final int getBufferForPlaybackMs() {
        return videoConfig.getIntOrDefault("buffer_for_playback_ms", 2500);
    }

    @Override
    public final int getBufferForPlaybackAfterRebufferMs() {
        return videoConfig.getIntOrDefault("buffer_for_playback_after_rebuffer_ms", 5000);
    }

    @Override
    public final int getNumPings() {
        return speedTestConfig.getIntOrDefault("num_pings", 5);
    }

    @Override
    public final int getPingWaitTime() {
        return speedTestConfig.getIntOrDefault("ping_wait_time", 50);
    }

    @Override
    public final int getPingMaxDuration() {
        return speedTestConfig.getIntOrDefault("ping_max_duration", 10000);
    }

    @Override
    public final boolean isJobSchedulerEnabled() {
        return backgroundConfig.getBooleanOrDefault("job_scheduler_enabled", false);
    }

    @Override
    public final int getMetaId() {
        // -999 is the comparer's "absent" sentinel, so a missing local metaId compares equal to a
        // remote one that is also -999.
        return rootConfig.getIntOrDefault("metaId", -999);
    }

    @Override
    public final int getServerSelectionLatencyThreshold(int networkType) {
        // Each generation reads its own key with its own fallback; 2G and 2G+ share 415. The
        // default branch returns 90 without consulting the config.
        switch (NetworkTypeUtils.getLatencyGeneration(networkType)) {
            case UNKNOWN:
                return testConfig.getIntOrDefault("server_selection_latency_threshold", 90);
            case TWO_G:
                return testConfig.getIntOrDefault("server_selection_latency_threshold_2g", 415);
            case TWO_G_P:
                return testConfig.getIntOrDefault("server_selection_latency_threshold_2gp", 415);
            case THREE_G:
                return testConfig.getIntOrDefault("server_selection_latency_threshold_3g", 95);
            case THREE_G_P:
                return testConfig.getIntOrDefault("server_selection_latency_threshold_3gp", 80);
            case FOUR_G:
                return testConfig.getIntOrDefault("server_selection_latency_threshold_4g", 50);
            default:
                return 90;
        }
    }

    @Override
    public final int getConfigId() {
        // Same -999 sentinel as metaId, matching the comparer's default.
        return rootConfig.getIntOrDefault("config_id", -999);
    }

    @Override
    public final String getCohortId() {
        return rootConfig.getStringOrDefault("cohort_id", "");
    }

    @Override
    public final int getPingTimeout() {
        return speedTestConfig.getIntOrDefault("ping_timeout", 3000);
    }

    @Override
    public final int getDownloadThreads() {
        return speedTestConfig.getIntOrDefault("download_threads", 4);
    }

    @Override
    public final int getUploadThreads() {
        return speedTestConfig.getIntOrDefault("upload_threads", 2);
    }

    @Override
    public final int getDownloadDurationBg() {
        return speedTestConfig.getIntOrDefault("download_duration_bg", 5000);
    }

    @Override
    public final int getDownloadDurationFg() {
        return speedTestConfig.getIntOrDefault("download_duration_fg", 10000);
    }

    @Override
    public final int getUploadDurationBg() {
        return speedTestConfig.getIntOrDefault("upload_duration_bg", 5000);
    }

    @Override
    public final int getUploadDurationFg() {
        return speedTestConfig.getIntOrDefault("upload_duration_fg", 10000);
    }

    @Override
    public final int getDownloadTimeout() {
        return speedTestConfig.getIntOrDefault("download_timeout", 5000);
    }

    @Override
    public final int getUploadTimeout() {
        return speedTestConfig.getIntOrDefault("upload_timeout", 5000);
    }

    @Override
    public final int getTargetDtDeltaInterval() {
        return backgroundConfig.getIntOrDefault("target_dt_delta_interval", 400);
    }

    @Override
    public final int getMinimumWifiscanIntervalMs() {
        // 1200000 ms is 20 minutes.
        return backgroundConfig.getIntOrDefault("minimum_wifiscan_interval_ms", 1200000);
    }

    @Override
    public final boolean isWifiscanEnabled() {
        return backgroundConfig.getBooleanOrDefault("wifiscan_enabled", true);
    }

    @Override
    public final boolean isSpeedOneshotEnabled() {
        return backgroundConfig.getBooleanOrDefault("speed_oneshot_enabled", false);
    }

    @Override
    public final int getSpeedOneshotDelayMs() {
        return backgroundConfig.getIntOrDefault("speed_oneshot_delay_ms", 20000);
    }

    @Override
    public final int getCoreDelayStandard() {
        return backgroundConfig.getIntOrDefault("core_delay_standard", 1000);
    }

    @Override
    public final int getCorePeriodStandard() {
        return backgroundConfig.getIntOrDefault("core_period_standard", 15000);
    }

    @Override
    public final int getSpeedCellDelay() {
        // 86400000 is 24 hours in milliseconds; the 432000000 used below is five days, still under
        // the int maximum.
        return backgroundConfig.getIntOrDefault("speed_cell_delay", 86400000);
    }

    @Override
    public final int getSpeedCellPeriod() {
        return backgroundConfig.getIntOrDefault("speed_cell_period", 432000000);
    }

    @Override
    public final int getSpeedWifiDelay() {
        return backgroundConfig.getIntOrDefault("speed_wifi_delay", 432000000);
    }

    @Override
    public final int getSpeedWifiPeriod() {
        return backgroundConfig.getIntOrDefault("speed_wifi_period", 432000000);
    }

    @Override
    public final boolean isCoreEnabled() {
        return backgroundConfig.getBooleanOrDefault("core_enabled", true);
    }

    @Override
    public final boolean isSpeedCellEnabled() {
        return backgroundConfig.getBooleanOrDefault("speed_cell_enabled", true);
    }

    @Override
    public final boolean isSpeedWifiEnabled() {
        return backgroundConfig.getBooleanOrDefault("speed_wifi_enabled", true);
    }

    public final int getManualDownloadCount() {
        return speedTestConfig.getIntOrDefault("manual_download_count", 3);
    }

    public final int getAutoDownloadCount() {
        return speedTestConfig.getIntOrDefault("auto_download_count", 1);
    }

    public final int getManualUploadCount() {
        return speedTestConfig.getIntOrDefault("manual_upload_count", 3);
    }

    public final int getAutoUploadCount() {
        return speedTestConfig.getIntOrDefault("auto_upload_count", 1);
    }

    public final int getDownloadSize() {
        return speedTestConfig.getIntOrDefault("download_size", 1048576);
    }

    public final int getUploadSize() {
        return speedTestConfig.getIntOrDefault("upload_size", 262144);
    }

    public final int getLatencySizeLimit() {
        return speedTestConfig.getIntOrDefault("latency_size_limit", 3);
    }

    @Override
    public final int getVideoProgressThreshold() {
        return videoConfig.getIntOrDefault("progress_threshold", 0);
    }

    @Override
    public final int getFirstSampleIndex() {
        return videoConfig.getIntOrDefault("first_sample_index", 0);
    }

    @Override
    public final int getSecondSampleIndex() {
        return videoConfig.getIntOrDefault("second_sample_index", 1);
    }

    @Override
    public final int getThirdSampleIndex() {
        return videoConfig.getIntOrDefault("third_sample_index", 2);
    }

    @Override
    public final int getFourthSampleIndex() {
        return videoConfig.getIntOrDefault("fourth_sample_index", 3);
    }
}
