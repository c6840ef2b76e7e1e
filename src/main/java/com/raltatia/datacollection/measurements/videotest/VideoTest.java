package com.raltatia.datacollection.measurements.videotest;

import android.os.SystemClock;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.VideoTestConfig;
import com.raltatia.datacollection.utils.NetworkDetector;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A video test on one player: the player subclass plays a resource and reports its callbacks
 * here; this class times them, plays for the config's test length, and when the player is
 * released hands the collected VideoMeasurementInfo to its event listener.
 */
public abstract class VideoTest implements Serializable {
    static final long PROGRESS_PERIOD_MS = 500L;

    public VideoTestConfig config;
    public transient VideoEventListener eventListener;
    public int[] sampleIndices;
    public int progressThreshold;
    public String providerName;
    public String playerType;
    public transient OnProgressListener measurement;

    Boolean seekInProgress = false;
    long seekCount;
    long seekTimestamp;
    long totalSeekTime;

    private transient VideoMeasurementInfo info;
    private transient StringBuilder events;
    private transient StringBuilder bufferingUpdates;
    private transient Timer progressTimer;
    private long startTime = -1;
    private long bufferingStart = -1;
    private boolean testLengthReached;

    public abstract void stopPlayback();

    public abstract void abortPlayback();

    public abstract long getDurationMillis();

    public abstract int getPositionMillis();

    public abstract void setDisplayTarget(Object displayTarget);

    public abstract void playResource(VideoResource videoResource);

    private void ensureStarted() {
        if (startTime >= 0) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        info = new VideoMeasurementInfo();
        events = new StringBuilder();
        bufferingUpdates = new StringBuilder();
        testLengthReached = false;
        if (eventListener != null) {
            eventListener.onStarted();
        }
    }

    private long elapsed() {
        return SystemClock.uptimeMillis() - startTime;
    }

    final void addEvent(String name, Event.Property[] properties) {
        ensureStarted();
        if (events.length() > 0) {
            events.append(';');
        }
        events.append(new Event(name, startTime, properties));
    }

    final void setResourceUsed(String url) {
        ensureStarted();
        if (eventListener != null) {
            eventListener.onResourceSelected(url);
        }
        addEvent("VIDEO_RESOURCE_SELECTED", null);
    }

    final void setFailureReason(String reason) {
        addEvent("VIDEO_FAILURE", new Event.Property[]{new Event.Property("reason", reason)});
    }

    final void setResourceDuration(long duration) {
        ensureStarted();
        info.resourceDuration = duration;
    }

    final void setVideoSize(int width, int height) {
        ensureStarted();
        info.videoWidth = width;
        info.videoHeight = height;
    }

    final boolean hasConnection() {
        return RaltaTiaNdcSdk.context != null && new NetworkDetector(RaltaTiaNdcSdk.context).isConnected();
    }

    final void onPlayerPrepared() {
        ensureStarted();
        info.initialisationTime = elapsed();
        addEvent("VIDEO_PREPARED", null);
        if (eventListener != null) {
            eventListener.onPlayerReady();
        }
    }

    final void onPlaybackStarted() {
        addEvent("VIDEO_STARTED", null);
        final long testLength = ConfigManager.getInstance().config.getTestLength();
        progressTimer = new Timer("VIDEO_PROGRESS", true);
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int position = getPositionMillis();
                int progress = testLength > 0 ? (int) Math.min(100, position * 100L / testLength) : 100;
                if (measurement != null) {
                    measurement.onProgress(progress);
                }
                if (eventListener != null) {
                    eventListener.onCurrentTime(progress);
                }
                if (progress >= 100) {
                    testLengthReached = true;
                    cancel();
                    stopPlayback();
                }
            }
        }, PROGRESS_PERIOD_MS, PROGRESS_PERIOD_MS);
    }

    final void onVideoRenderStarted() {
        ensureStarted();
        if (info.timeToFirstFrame < 0) {
            info.timeToFirstFrame = elapsed();
            addEvent("VIDEO_FIRST_FRAME", null);
        }
    }

    final void onBufferingStarted() {
        ensureStarted();
        bufferingStart = SystemClock.uptimeMillis();
        info.bufferingCounter = Math.max(0, info.bufferingCounter) + 1;
        addEvent("VIDEO_BUFFERING_START", null);
        if (eventListener != null) {
            eventListener.onStartBuffering();
        }
    }

    final void onBufferingEnded() {
        ensureStarted();
        if (bufferingStart >= 0) {
            info.bufferingTime = Math.max(0, info.bufferingTime) + SystemClock.uptimeMillis() - bufferingStart;
            bufferingStart = -1;
        }
        addEvent("VIDEO_BUFFERING_END", null);
        if (eventListener != null) {
            eventListener.onStopBuffering();
        }
    }

    final void onBufferingProgress(int percent) {
        ensureStarted();
        if (bufferingUpdates.length() > 0) {
            bufferingUpdates.append(',');
        }
        bufferingUpdates.append(elapsed()).append(':').append(percent);
    }

    final void onSeekEnded() {
        ensureStarted();
        info.seekingCounter = seekCount;
        info.seekingTime = totalSeekTime;
    }

    /**
     * An error, unless playback was stopped because the test length was reached.
     */
    final void onPlaybackError() {
        if (testLengthReached) {
            return;
        }
        addEvent("VIDEO_ERROR", null);
        if (eventListener != null) {
            eventListener.onError();
        }
    }

    final void onPlaybackAborted() {
        addEvent("VIDEO_ABORTED", null);
        if (eventListener != null) {
            eventListener.onInterrupted();
        }
    }

    public final void onProgressThresholdReached() {
        addEvent("VIDEO_PROGRESS_THRESHOLD", null);
    }

    /**
     * The player is gone: the collected values go to the listener and the test is ready to run
     * again.
     */
    final void onPlayerReleased() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (startTime < 0) {
            return;
        }
        VideoMeasurementInfo finished = info;
        finished.testDuration = elapsed();
        finished.events = events.toString();
        finished.bufferingUpdates = bufferingUpdates.toString();
        finished.platformTested = providerName == null ? "UNKNOWN" : providerName;
        finished.interfaceUsed = playerType;
        finished.seekingCounter = seekCount;
        finished.seekingTime = totalSeekTime;
        startTime = -1;
        seekCount = 0;
        totalSeekTime = 0;
        if (eventListener != null) {
            eventListener.onMeasurementFinished(finished);
        }
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }
}
