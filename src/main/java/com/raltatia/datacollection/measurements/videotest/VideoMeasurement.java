/*
 * Adapts a VideoTest to the SingleMeasurement contract and collects its outcome. perform registers
 * this object as the test's event listener and hands the test its configuration, display target
 * and sample indices. The test then reports progress through the VideoEventListener callbacks.
 * When onMeasurementFinished arrives, the measured values are copied into one
 * VideoMeasurementResult and each registered TestCompletionListener is told the run is complete;
 * getResult returns that same result object.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.configurations.Config;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.VideoTestConfig;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.VideoMeasurementInstruction;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoMeasurement implements SingleMeasurement, VideoEventListener {

  @NonNull
  public final List<TestCompletionListener> listeners = new CopyOnWriteArrayList<>();
  private final VideoTest videoTest;
  @Nullable
  private final VideoTestUIListener uiListener;
  @NonNull
  private final VideoMeasurementResult result;

  public VideoMeasurement(final VideoTest videoTest, @Nullable final VideoTestUIListener uiListener) {
    this.videoTest = videoTest;
    this.uiListener = uiListener;
    this.result = new VideoMeasurementResult();
  }

  @Override
  public void perform(final MeasurementInstruction instruction) {
    // Must be set before the test emits events, since the callbacks below reach this object
    // through it.
    this.videoTest.eventListener = this;

    // The instruction must be a VideoMeasurementInstruction; any other type throws
    // ClassCastException here.
    VideoMeasurementInstruction videoInstruction = (VideoMeasurementInstruction) instruction;
    Object payload = videoInstruction.payload;

    VideoTestConfig config = videoInstruction.config;
    this.videoTest.config = config;

    // The payload becomes the display target; MediaPlayerVideoTest ignores anything that is not a
    // SurfaceHolder.
    this.videoTest.setDisplayTarget(payload);
    // Indices from the instruction are used only when exactly four are given. Null or any other
    // length, for example three, falls back to the four indices in the global config.
    this.videoTest.sampleIndices = (videoInstruction.sampleIndices != null && videoInstruction.sampleIndices.length == 4)
            ? videoInstruction.sampleIndices : getVideoRate();
  }


    /**
     * Reads the first to fourth sample indices, in that order, from the current config of the
     * ConfigManager singleton.
     */
    private static int[] getVideoRate() {
    final Config config = ConfigManager.getInstance().config;

    return new int[]{
            config.getFirstSampleIndex(),
            config.getSecondSampleIndex(),
            config.getThirdSampleIndex(),
            config.getFourthSampleIndex()
    };
  }

    @Override
    public final void onStarted() {
    Status status = Status.STARTED;
  }

    @Override
    public final void onGettingInformation() {
    Status status = Status.GETTING_INFORMATION;
    }

    @Override
    public final void onPlayerReady() {
    Status status = Status.PLAYER_READY;
  }

    @Override
    public final void onResourceSelected(String resourceUsed) {
    // Only the selected resource is stored here; the other result fields are filled in
    // onMeasurementFinished.
    result.resourceUsed = resourceUsed;
    Status status = Status.PLAYER_PREPARING;
  }

    @Override
    public final void onStartBuffering() {
        Status status = Status.START_BUFFERING;
  }

    @Override
    public final void onStopBuffering() {
        Status status = Status.STOP_BUFFERING;
  }

    @Override
    public final void onSeekEnd() {
        Status status = Status.SEEK_END;
  }

    @Override
    public final void onError() {
        Status status = Status.ERROR;
  }

    @Override
    public final void onCurrentTime(int percentage) {
    // Writes into the single enum constant, so the latest value is shared by all VideoMeasurement
    // instances.
    Extra.CURRENT_TIME.currentValue = percentage;
    Extra extra = Extra.CURRENT_TIME;
    }

    @Override
    public final void onInterrupted() {
        Status status = Status.INTENTIONAL_INTERRUPTED;
    }

    @Override
    public final int getTimeout() {
        // Fixed value, independent of the instruction or config.
        return 2500;
    }

    @Override
    public final void onMeasurementFinished(@NonNull VideoMeasurementInfo videoMeasurementInfo) {
      // Copies each field from the info object into the result unchanged, so -1 defaults in the
      // info carry over as -1.
      result.resourceDuration = videoMeasurementInfo.resourceDuration;
      result.initialisationTime = videoMeasurementInfo.initialisationTime;
      result.timeToFirstFrame = videoMeasurementInfo.timeToFirstFrame;
      result.events = videoMeasurementInfo.events;
      result.trafficEvents = videoMeasurementInfo.trafficEvents;
      result.bufferingUpdates = videoMeasurementInfo.bufferingUpdates;
      result.networkChanged = videoMeasurementInfo.networkChanged;
      result.bufferingCounter = videoMeasurementInfo.bufferingCounter;
      result.bufferingTime = videoMeasurementInfo.bufferingTime;
      result.seekingCounter = videoMeasurementInfo.seekingCounter;
      result.seekingTime = videoMeasurementInfo.seekingTime;
      result.platformTested = videoMeasurementInfo.platformTested;
      result.interfaceUsed = videoMeasurementInfo.interfaceUsed;
      result.ip = videoMeasurementInfo.ip;
      result.host = videoMeasurementInfo.host;
      result.testDuration = videoMeasurementInfo.testDuration;
      result.bitrate = videoMeasurementInfo.bitrate;
      result.mime = videoMeasurementInfo.mime;
      result.videoHeight = videoMeasurementInfo.videoHeight;
      result.videoWidth = videoMeasurementInfo.videoWidth;
      result.codec = videoMeasurementInfo.codec;
      result.profile = videoMeasurementInfo.profile;
      result.level = videoMeasurementInfo.level;

      // When no VideoFullInfo was produced, these six result fields keep their -1 defaults.
      if (videoMeasurementInfo.videoFullInfo != null) {
        result.initialBufferTime = videoMeasurementInfo.videoFullInfo.initialBufferTime;
        result.stallingRatio = videoMeasurementInfo.videoFullInfo.stallingRatio;
        result.videoPlayDuration = videoMeasurementInfo.videoFullInfo.videoPlayDuration;
        result.videoResolution = videoMeasurementInfo.videoFullInfo.videoResolution;
        result.videoCode = videoMeasurementInfo.videoFullInfo.videoCode;
        result.videoCodeProfile = videoMeasurementInfo.videoFullInfo.videoCodeProfile;
      }

      result.timeoutReason = videoMeasurementInfo.timeoutReason;
        result.requestedVideoLength = videoMeasurementInfo.requestedVideoLength;
        result.qualityChanged = videoMeasurementInfo.qualityChanged;
        result.requestedQuality = videoMeasurementInfo.requestedQuality;

        Status status = Status.FINISHED;
        // Listeners are notified only after the result is fully populated, so getResult is
        // complete when onComplete runs.
        for (TestCompletionListener listener : listeners) {
            listener.onComplete();
        }
    }

    @Override
    public final Saveable getResult() {
      // Returns the live result object, not a snapshot.
      return this.result;
    }

    @android.support.annotation.Nullable
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
      // No measurement class is reported for this measurement.
      return null;
    }

    public enum Extra {
    CURRENT_TIME;

        /**
         * Mutable value held by the constant; -1 until onCurrentTime is first called.
         */
        Integer currentValue = -1;
    }

  public enum Status {
    GETTING_INFORMATION,
    PLAYER_PREPARING,
    PLAYER_READY,
    FINISHED,
    STARTED,
    PAUSED,
    STOPPED,
    START_BUFFERING,
    STOP_BUFFERING,
    SEEK_START,
    SEEK_END,
    ERROR,
    INTENTIONAL_INTERRUPTED,
    UNKNOWN,
    CUSTOM
  }
}
