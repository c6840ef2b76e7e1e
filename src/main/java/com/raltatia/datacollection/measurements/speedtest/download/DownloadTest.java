package com.raltatia.datacollection.measurements.speedtest.download;

import android.os.SystemClock;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.Endpoint;
import com.raltatia.datacollection.measurements.speedtest.GenericTest;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;

/**
 * Downloads up to size bytes from each download server, count times at most, within the config's
 * download duration, and keeps the best rate in kbit/s.
 */
public class DownloadTest extends GenericTest {

    public DownloadTest(int count, int size, ConfigManager config) {
        super(count, size, config);
    }

    @Override
    protected final TestType getType() {
        return TestType.DOWNLOAD;
    }

    @Override
    protected final boolean runTest(SpeedMeasurementResult result) {
        okhttp3.OkHttpClient client = client(config.config.getDownloadTimeout());
        long deadline = SystemClock.elapsedRealtime() + config.config.getDownloadDurationBg();
        boolean started = false;
        for (Endpoint server : servers(Math.max(1, count))) {
            if (SystemClock.elapsedRealtime() >= deadline) {
                break;
            }
            long start = SystemClock.elapsedRealtime();
            long bytes = 0;
            okhttp3.Request request = new okhttp3.Request.Builder().url(server.endpoint).get().build();
            try (okhttp3.Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    continue;
                }
                if (!started && listener != null) {
                    listener.advanceState();
                    started = true;
                }
                java.io.InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                int n;
                while (bytes < size && SystemClock.elapsedRealtime() < deadline && (n = in.read(buffer)) != -1) {
                    bytes += n;
                }
            } catch (java.io.IOException | IllegalArgumentException e) {
                continue;
            }
            long kbps = SpeedMeasurementResult.kbps(bytes, SystemClock.elapsedRealtime() - start);
            if (bytes > 0 && kbps > result.downloadSpeed) {
                result.downloadSpeed = kbps;
                result.downloadServer = server.name;
            }
        }
        return result.downloadSpeed >= 0;
    }
}
