package com.raltatia.datacollection.measurements.speedtest.upload;

import android.os.SystemClock;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.Endpoint;
import com.raltatia.datacollection.measurements.speedtest.GenericTest;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;

import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Posts size random bytes to each upload server, count times at most, within the config's upload
 * duration, and keeps the best rate in kbit/s.
 */
public class UploadTest extends GenericTest {

    public UploadTest(int count, int size, ConfigManager config) {
        super(count, size, config);
    }

    @Override
    protected final TestType getType() {
        return TestType.UPLOAD;
    }

    @Override
    protected final boolean runTest(SpeedMeasurementResult result) {
        okhttp3.OkHttpClient client = client(config.config.getUploadTimeout());
        long deadline = SystemClock.elapsedRealtime() + config.config.getUploadDurationBg();
        byte[] payload = new byte[Math.max(0, size)];
        new Random().nextBytes(payload);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), payload);
        boolean started = false;
        for (Endpoint server : servers(Math.max(1, count))) {
            if (SystemClock.elapsedRealtime() >= deadline) {
                break;
            }
            if (!started && listener != null) {
                listener.advanceState();
                started = true;
            }
            long start = SystemClock.elapsedRealtime();
            okhttp3.Request request = new okhttp3.Request.Builder().url(server.endpoint).post(body).build();
            try (okhttp3.Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    continue;
                }
            } catch (java.io.IOException | IllegalArgumentException e) {
                continue;
            }
            long kbps = SpeedMeasurementResult.kbps(payload.length, SystemClock.elapsedRealtime() - start);
            if (payload.length > 0 && kbps > result.uploadSpeed) {
                result.uploadSpeed = kbps;
                result.uploadServer = server.name;
            }
        }
        return result.uploadSpeed >= 0;
    }
}
