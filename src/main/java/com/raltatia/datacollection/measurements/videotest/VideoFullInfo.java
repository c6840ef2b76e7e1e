/*
 * Plain holder for the summary video metrics that VideoMeasurement.onMeasurementFinished copies
 * into the saved result.
 */
package com.raltatia.datacollection.measurements.videotest;

/**
 * Numerical values of the main video characteristics.
 */
@SuppressWarnings("checkstyle:visibilitymodifier")
public class VideoFullInfo {

  /**
   * Stored multiplied by 1000 in the saved result, as is videoPlayDuration.
   */
  double initialBufferTime;

  double stallingRatio;

  double videoPlayDuration;

  double videoBitrate;

  int videoResolution;

  int videoCode;

  int videoCodeProfile;

  @Override
  public String toString() {
    return "VideoFullInfo{" +
        "initialBufferTime=" + initialBufferTime +
        ", stallingRatio=" + stallingRatio +
        ", videoPlayDuration=" + videoPlayDuration +
        ", videoBitrate=" + videoBitrate +
        ", videoResolution=" + videoResolution +
        ", videoCode=" + videoCode +
        ", videoCodeProfile=" + videoCodeProfile +
        '}';
  }
}
