package com.raltatia.datacollection.configurations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.utils.FileUtils;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the remote config at most once a day, and saves and reloads it only when its ids differ
 * from the loaded ones.
 */
public class RemoteConfigDownloader {

    private final ConfigurationRepository repository;
    private final Context context;

    public RemoteConfigDownloader(Context context, ConfigurationRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    @VisibleForTesting
    private boolean writeConfigFile(String filename, @NonNull String configFile) {
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            byte[] configBytes = configFile.getBytes();
            outputStream.write(configBytes);
        } catch (IOException | NullPointerException e) {
            return false;
        } finally {
            FileUtils.closeQuietly(outputStream);
        }
        return true;
    }

    /**
     * Returns 1 saved and reloaded, 2 unchanged, -1 failed or non-success response, -2 throttled,
     * -3 no context, -4 write failed.
     */
    public final int refreshConfig() {
        File config;
        if (context == null) {
            return -3;
        }

        String assetFilepath = context.getFilesDir().getAbsolutePath() + "/default_config.json";

        config = new File(assetFilepath);
        boolean fileExist = config.exists();

        if (!fileExist) {
            // Creates an empty file when none exists yet.
            try {
                fileExist = config.createNewFile();
            } catch (IOException ignored) {
            }
        }

        new StringBuilder("createConfigurationFileIfDoesNotExist(): File exist = ").append(
                fileExist).append(" length: ").append(config.length());
        new StringBuilder("path: ").append(config.getAbsolutePath());

        long currentTime = System.currentTimeMillis();
        // download at most once every 24 hours
        if (!(PreferenceManager.getPreferences()
                .getLong("config_download_time", 0L) + 86400000L < currentTime)) {
            return -2;
        }
        String responseString;

        Config configImpl;
        RemoteConfigIdComparer.Builder configBuilder;

        try {
            final ResponseWrapper response = repository.fetchConfig();
            if (response.isSuccessful()) {
                // Recorded before the body is parsed, so a malformed body still blocks retries for
                // 24 hours.
                PreferenceManager.setConfigDownloadTime(System.currentTimeMillis());
                responseString = response.readBody();
                JSONObject jsonObject = new JSONObject(responseString);
                ConfigManager instance = ConfigManager.getInstance();
                configImpl = instance.config;

                int currentMetaId = configImpl.getMetaId();
                int currentConfigId = configImpl.getConfigId();
                String currentCohortId = configImpl.getCohortId();
                int newMetaId = JsonFields.getInt(jsonObject, "metaId");
                int newConfigId = JsonFields.getInt(jsonObject, "config_id");
                String newCohortId = JsonFields.getString(jsonObject, "cohort_id", "");

                configBuilder = new RemoteConfigIdComparer.Builder();
                configBuilder.localConfigId = currentConfigId;
                configBuilder.remoteConfigId = newConfigId;
                configBuilder.localCohortId = currentCohortId;
                configBuilder.remoteCohortId = newCohortId;
                configBuilder.localMetaId = currentMetaId;
                configBuilder.remoteMetaId = newMetaId;

                RemoteConfigIdComparer comparer = configBuilder.build();
                // Any one of the three ids differing counts as new; all three must match for the
                // download to be skipped.
                boolean newConfig = comparer.localMetaId != comparer.remoteMetaId
                        || comparer.localConfigId != comparer.remoteConfigId
                        || !comparer.localCohortId.equals(comparer.remoteCohortId);

                if (!newConfig) {
                    // NOT saving new configuration to file. No new configuration available
                    return 2;
                }

                boolean success = writeConfigFile("default_config.json", responseString);

                if (success) {
                    // Reloads only after the write succeeds, since loadConfig reads the stored
                    // copy.
                    instance.loadConfig();
                    return 1;
                } else {
                    return -4;
                }
            }
        } catch (IOException | JSONException | IllegalStateException ignored) {
        }

        return -1;
    }
}
