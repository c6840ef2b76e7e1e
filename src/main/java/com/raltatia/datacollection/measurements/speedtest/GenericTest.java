package com.raltatia.datacollection.measurements.speedtest;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.Endpoint;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * One phase of a speed test. It runs on its own thread and reports to its listener once, with
 * onTestFinished or onTestFailed.
 */
public abstract class GenericTest {
    public TestListener listener;
    protected final int count;
    protected final int size;
    protected final ConfigManager config;

    protected GenericTest(int count, int size, ConfigManager config) {
        this.count = count;
        this.size = size;
        this.config = config;
    }

    /**
     * Starts the test in the background; the listener is told when it ends.
     */
    public final void start(final SpeedMeasurementResult result) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    success = runTest(result);
                } catch (RuntimeException e) {
                    success = false;
                }
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onTestFinished(result);
                } else {
                    listener.onTestFailed(result);
                }
            }
        }, "SPEED_" + getType());
        thread.start();
    }

    protected abstract TestType getType();

    /**
     * Runs the test and writes its values into the result.
     *
     * @return whether a value was measured
     */
    protected abstract boolean runTest(SpeedMeasurementResult result);

    /**
     * The config's servers for this test, at most max of them, skipping entries without an address.
     */
    protected final List<Endpoint> servers(int max) {
        List<Endpoint> servers = new ArrayList<>();
        for (Endpoint endpoint : ConfigManager.getEndpoints(getType())) {
            if (endpoint.endpoint != null && servers.size() < max) {
                servers.add(endpoint);
            }
        }
        return servers;
    }

    protected static OkHttpClient client(int timeoutMs) {
        return RaltaTiaNdcSdk.getHttpClient().newBuilder()
                .connectTimeout(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS)
                .build();
    }

    public enum TestType {
        LATENCY, DOWNLOAD, UPLOAD
    }

    public interface TestListener {
        void onTestFinished(SpeedMeasurementResult result);

        void onTestFailed(SpeedMeasurementResult result);

        void onStop();

        void advanceState();

        int getTimeout();
    }
}
