package com.raltatia.datacollection.measurements.videotest;

import android.support.annotation.Nullable;

/**
 * Class with all the information about the latest video performance. TT2F - time to first frame.
 */
public class VideoMeasurementInfo {


  /**
   * -1 marks a value that was never measured, both here and in the other -1 defaults below.
   */
  long initialisationTime = -1;

  /**
   * TT2F - time to first frame.
   */
  long timeToFirstFrame = -1;

  /**
   * Time the video player spent buffering during video playback.
   */
  long bufferingTime = -1;

  /**
   * Defines how many times the player paused for buffering
   * during the session.
   */
  long bufferingCounter = -1;

  /**
   * Time spent in the Seeking state.
   */
  long seekingTime = -1;

  /**
   * Counts on how many times a video was seeked.
   */
  long seekingCounter = -1;

  /**
   * Contains the all the important events that happened
   * during the course of video measurement in ascending order.
   */
  String events = "";

  /**
   * Traffic events, kept as a string.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  String trafficEvents = "";
  /**
   * Buffering update events.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  String bufferingUpdates = "";
  /**
   * The platform it was tested on.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  String platformTested = "UNKNOWN";
  /**
   * The interface used for the test.
   */
  String interfaceUsed;
  /**
   * Human-readable name of the quality.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  private String requestedQualityName = "";
  /**
   * Time length of the resource
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  long resourceDuration = -1;
  /**
   * If the network changed during the playback
   */
  boolean networkChanged = false;

  /**
   * IP address of the video source.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  String ip = "";
  /**
   * Host of the video source.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  String host = "";
  /**
   * Duration of the whole test.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  long testDuration = 0;
  /**
   * Bitrate.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  long bitrate = -1;
  /**
   * Mime type.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  String mime = "";
  /**
   * Video height.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  int videoHeight = -1;
  /**
   * Video width.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  int videoWidth = -1;
  /**
   * Video codec.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  String codec = "";
  /**
   * Video profile.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  int profile = -1;
  /**
   * Video level.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  int level = -1;

  /**
   * Object containing numerical values of all important video characteristics.
   */
  @android.support.annotation.Nullable
  VideoFullInfo videoFullInfo = null;

  /**
   * Reason code of a timeout.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  int timeoutReason = 0;

  /**
   * Duration for which video has been requested.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  int requestedVideoLength = -1;

  /**
   * Was the video's quality changed for the purposes of the last test
   */
  boolean qualityChanged = false;

  /**
   * The name of the requested quality.
   */
  @SuppressWarnings("checkstyle:javadocvariable")
  String requestedQuality = "HD_720";

  /**
   * Method that will calculate by the data we received how much time did the video play
   * So in other words Playback time = testDuration - bufferingTime - seekingTime
   * - initialisationTime - timeToFirstFrame
   *
   * @return {@code long} The time value that represents playback time
   */
  public final long getPlayDuration() {
    // If any term is still -1 it adds 1 to the result, e.g. testDuration 10000 with all four terms
    // at -1 gives 10004.
    return testDuration - bufferingTime - seekingTime - initialisationTime - timeToFirstFrame;
  }
}
