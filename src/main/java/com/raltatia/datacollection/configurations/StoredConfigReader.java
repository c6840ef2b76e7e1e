package com.raltatia.datacollection.configurations;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the config that RemoteConfigDownloader saved as default_config.json in the files dir.
 */
public final class StoredConfigReader {
    private StoredConfigReader() {
    }

    /**
     * The stored config, or null when there is no context or no readable file.
     */
    public static String read() {
        if (RaltaTiaNdcSdk.context == null) {
            return null;
        }
        File file = new File(RaltaTiaNdcSdk.context.getFilesDir(), "default_config.json");
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
