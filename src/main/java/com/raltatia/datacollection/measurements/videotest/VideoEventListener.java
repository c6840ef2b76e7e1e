package com.raltatia.datacollection.measurements.videotest;

/**
 * Receives a video test's progress and, at its end, its measurement.
 */
public interface VideoEventListener {
    void onStarted();

    void onGettingInformation();

    void onPlayerReady();

    void onResourceSelected(String resourceUsed);

    void onStartBuffering();

    void onStopBuffering();

    void onSeekEnd();

    void onError();

    void onCurrentTime(int percentage);

    void onInterrupted();

    void onMeasurementFinished(VideoMeasurementInfo videoMeasurementInfo);

    /**
     * Milliseconds to wait for the test before giving up.
     */
    int getTimeout();
}
