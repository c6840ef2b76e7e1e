package com.raltatia.datacollection.measurements.speedtest;

import android.os.SystemClock;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.Endpoint;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pings each latency server (an HTTP HEAD request) the config's number of times and keeps the
 * server with the lowest round trip.
 */
public class LatencyTest extends GenericTest {

    /**
     * @param maxServers   at most this many servers are tried
     * @param serverCount  the number of configured latency servers
     */
    public LatencyTest(int maxServers, int serverCount, ConfigManager config) {
        super(Math.min(maxServers, serverCount), 0, config);
    }

    @Override
    protected final TestType getType() {
        return TestType.LATENCY;
    }

    @Override
    protected final boolean runTest(SpeedMeasurementResult result) {
        OkHttpClient client = client(config.config.getPingTimeout());
        int pings = Math.max(1, config.config.getNumPings());
        long deadline = SystemClock.elapsedRealtime() + config.config.getPingMaxDuration();
        for (Endpoint server : servers(count)) {
            for (int i = 0; i < pings && SystemClock.elapsedRealtime() < deadline; i++) {
                long start = SystemClock.elapsedRealtime();
                try (Response response = client.newCall(new Request.Builder().url(server.endpoint).head().build()).execute()) {
                    if (!response.isSuccessful()) {
                        continue;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    continue;
                }
                long rtt = SystemClock.elapsedRealtime() - start;
                if (result.latency < 0 || rtt < result.latency) {
                    result.latency = rtt;
                    result.latencyServer = server.name;
                }
            }
        }
        return result.latency >= 0;
    }
}
