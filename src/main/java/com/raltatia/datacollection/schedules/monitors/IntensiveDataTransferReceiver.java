package com.raltatia.datacollection.schedules.monitors;

import android.net.TrafficStats;
import android.os.SystemClock;

import com.raltatia.datacollection.schedules.EventMonitor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Detects intensive data transfer by sampling the device's total traffic every few seconds: a
 * rate above the threshold starts a transfer, a rate below it ends one. Shared by the on and off
 * monitors. The SDK's own speed and video tests disable it while they run.
 */
public class IntensiveDataTransferReceiver implements EventMonitor {
    static final long SAMPLE_PERIOD_MS = 5000L;
    /**
     * 100 kB/s.
     */
    static final long THRESHOLD_BYTES_PER_SECOND = 100 * 1024L;

    private static volatile boolean transferOngoing;
    private static volatile boolean disabled;
    private Timer timer;
    private long lastBytes = -1;
    private long lastTime;

    private IntensiveDataTransferReceiver() {
    }

    public static IntensiveDataTransferReceiver getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean isTransferOngoing() {
        return transferOngoing;
    }

    /**
     * Stops reporting changes until enable.
     */
    public static void disable() {
        disabled = true;
    }

    public static void enable() {
        disabled = false;
    }

    @Override
    public final synchronized void startMonitoring() {
        if (timer != null) {
            return;
        }
        lastBytes = -1;
        timer = new Timer("intensive-data-transfer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sample(TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes(), SystemClock.elapsedRealtime());
            }
        }, 0, SAMPLE_PERIOD_MS);
    }

    @Override
    public final synchronized void stopMonitoring() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Takes one traffic sample, and reports a change of state when the rate crosses the threshold.
     */
    final void sample(long totalBytes, long now) {
        if (totalBytes < 0) {
            return;
        }
        long previousBytes = lastBytes;
        long previousTime = lastTime;
        lastBytes = totalBytes;
        lastTime = now;
        if (previousBytes < 0 || now <= previousTime || disabled) {
            return;
        }
        long bytesPerSecond = (totalBytes - previousBytes) * 1000L / (now - previousTime);
        boolean intensive = bytesPerSecond > THRESHOLD_BYTES_PER_SECOND;
        if (intensive != transferOngoing) {
            transferOngoing = intensive;
            if (intensive) {
                IntensiveDataTransferOnReceiver.notifyDataTransferOn();
            } else {
                IntensiveDataTransferOffReceiver.notifyDataTransferOff();
            }
        }
    }

    private static final class SingletonHolder {
        private static final IntensiveDataTransferReceiver instance = new IntensiveDataTransferReceiver();
    }
}
