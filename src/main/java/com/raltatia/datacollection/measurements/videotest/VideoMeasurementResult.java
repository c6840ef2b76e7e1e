package com.raltatia.datacollection.measurements.videotest;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

/**
 * Video test result. Contains all information relevant for the video measurement to be saved
 * (e.g. stalling ratio, video resolution, etc.)
 */
public class VideoMeasurementResult implements Saveable, SessionSaveable {

  /**
   * Gets the db column names of the Saveable result fields.
   *
   * @param addSuffixes Interface callback to decide whether to add a suffix
   */
  public static String getColumnNames(final DbUtils.AddSuffixes addSuffixes) {
    // Column order follows the declaration order of SaveableField.
    return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
  }

  @NonNull
  public static List<String> getColumnNamesForRange(int newVersion,
      int oldVersion,
      String tableName, DbUtils.AddSuffixes addSuffixes) {
    // ALTER statements for the columns added after oldVersion up to newVersion, built from the
    // same fields.
    return DbUtils.alterTableStatements(newVersion, oldVersion, tableName,
        SaveableField.values(), addSuffixes);
  }

  /**
   * The time it took for the video player to initialise.
   * Field is set to -1 by default.
   */
  long initialisationTime = -1;

  /**
   * Time to the first frame.
   * Field is set to -1 by default.
   */
  long timeToFirstFrame = -1;

  /**
   * Time the video player spent buffering during video playback.
   * Field is set to -1 by default.
   */
  long bufferingTime = -1;

  /**
   * How many times the player paused for buffering.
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
  String trafficEvents = "";
  /**
   * Buffering update events.
   */
  String bufferingUpdates = "";
  /**
   * The platform it was tested on.
   */
  String platformTested = "UNKNOWN";
  /**
   * The interface used for the test.
   */
  String interfaceUsed;
  /**
   * Has no default, so it is null until onMeasurementFinished copies it in.
   */
  String requestedQuality;
  /**
   * The resource that was played.
   */
  String resourceUsed = "";
  /**
   * Time length of the resource
   */
  long resourceDuration = -1;
  /**
   * If the network changed during the playback
   */
  boolean networkChanged = false;
  /**
   * IP address of the video source.
   */
  String ip = "";
  /**
   * Host of the video source.
   */
  String host = "";
  /**
   * Duration of the whole test.
   */
  long testDuration = 0;
  /**
   * Bitrate.
   */
  long bitrate = -1;
  /**
   * Mime type.
   */
  String mime = "";
  /**
   * Video height.
   */
  int videoHeight = -1;
  /**
   * Video width.
   */
  int videoWidth = -1;
  /**
   * Video codec.
   */
  String codec = "";
  /**
   * Video profile.
   */
  int profile = -1;
  /**
   * Video level.
   */
  int level = -1;
  /**
   * Fields taken from VideoFullInfo - the main datapoints
   * of the video watching experience.
   */

  double initialBufferTime = -1;
  /**
   * These four default to -1 and stay so when no full info was supplied.
   */
  double stallingRatio = -1;
  double videoPlayDuration = -1;
  int videoResolution = -1;
  /**
   * Video code.
   */
  int videoCode = -1;
  int videoCodeProfile = -1;

  /**
   * Reason code of a timeout.
   */
  int timeoutReason = 0;

  /**
   * Duration for which video has been requested.
   */
  int requestedVideoLength = -1;

  /**
   * Was the video's quality changed for the purposes of the last test
   */
  boolean qualityChanged = false;

  /**
   * Package-private, so only code in this package creates results.
   */
  VideoMeasurementResult() {
  }

  @Nullable
  private Object getFieldValue(final DbField videoInfoField) {
    // The cast assumes only SaveableField values are passed, which holds for both fill methods
    // here.
    switch ((SaveableField) videoInfoField) {
      case VT_INITIALISATION_TIME:
        return initialisationTime;
      case VT_TIME_TO_FIRST_FRAME:
        return timeToFirstFrame;
      case VT_BUFFERING_TIME:
        return bufferingTime;
      case VT_BUFFERING_COUNTER:
        return bufferingCounter;
      case VT_SEEKING_TIME:
        return seekingTime;
      case VT_SEEKING_COUNTER:
        return seekingCounter;
      case VT_EVENTS:
        return events;
      case VT_TRAFFIC:
        return trafficEvents;
      case VT_BUFFERING_UPDATES:
        return bufferingUpdates;
      case VT_PLATFORM_TESTED:
        return platformTested;
      case VT_INTERFACE_USED:
        return interfaceUsed;
      case VT_RESOURCE_USED:
        return resourceUsed;
      case VT_RESOURCE_DURATION:
        return resourceDuration;
      case VT_NETWORK_CHANGED:
        return networkChanged;
      case VT_REQUESTED_QUALITY:
        return requestedQuality;
      case VT_QUALITY_CHANGED:
        return qualityChanged;
      case VT_IP:
        return ip;
      case VT_HOST:
        return host;
      case VT_TEST_DURATION:
        return testDuration;
      case VT_BITRATE:
        return bitrate;
      case VT_MIME:
        return mime;
      case VT_VIDEO_HEIGHT:
        return videoHeight;
      case VT_VIDEO_WIDTH:
        return videoWidth;
      case VT_CODEC:
        return codec;
      case VT_PROFILE:
        return profile;
      case VT_LEVEL:
        return level;
      case VT_INITIAL_BUFFER_TIME:
        // Stored value is multiplied by 1000, e.g. 1.5 becomes 1500.0.
        return initialBufferTime * 1000;
      case VT_STALLING_RATIO:
        return stallingRatio;
      case VT_VIDEO_PLAY_DURATION:
        // Play duration is multiplied by 1000 the same way as the initial buffer time.
        return videoPlayDuration * 1000;
      case VT_VIDEO_RESOLUTION:
        return videoResolution;
      case VT_VIDEO_CODE:
        return videoCode;
      case VT_VIDEO_CODE_PROFILE:
        return videoCodeProfile;
      case VT_TIMEOUT_REASON:
        return timeoutReason;
      case VT_REQUESTED_VIDEO_LENGTH:
        return requestedVideoLength;
      default:
        // Reached only for a field that has no case above.
        return null;
    }
  }

  @NonNull
  @Override
  public final ContentValues toContentValues(@NonNull ContentValues videoInfoContentValues) {
    // Every SaveableField is written, so a new constant needs a matching case in getFieldValue or
    // it is saved as null.
    for (DbField videoInfoField : SaveableField.values()) {
      DbUtils.putValue(videoInfoContentValues, videoInfoField.getName(),
          getFieldValue(videoInfoField));
    }
    return videoInfoContentValues;
  }

  @NonNull
  @Override
  public final ContentValues toSessionContentValues(
      @NonNull ContentValues videoInfoContentValues, @NonNull MeasurementManager.SessionPoint sessionPoint) {
    for (DbField videoInfoField : SaveableField.values()) {
      // The session point value is appended to each column name, giving one set of columns per
      // point.
      DbUtils.putValue(videoInfoContentValues,
          videoInfoField.getName() + sessionPoint.value,
          getFieldValue(videoInfoField));
    }
    return videoInfoContentValues;
  }

  @NonNull
  @Override
  public final ScheduleManager.Event getEvent() {
    return ScheduleManager.Event.EMPTY;
  }

  @NonNull
  @Override
  public String toString() {
    StringBuilder output = new StringBuilder("\nVideoMeasurementResult{").append("\n");
    output.append("  mInitialisationTime = ")
        .append(initialisationTime).append("\n");
    output.append("  mTimeToFirstFrame = ")
        .append(timeToFirstFrame).append("\n");
    output.append("  mBufferingTime = ")
        .append(bufferingTime).append("\n");
    output.append("  mBufferingCounter = ")
        .append(bufferingCounter).append("\n");
    output.append("  mSeekingTime = ")
        .append(seekingTime).append("\n");
    output.append("  mSeekingCounter = ")
        .append(seekingCounter).append("\n");
    output.append("  mEvents = '").append(events)
        .append('\'').append("\n");
    output.append("  mTrafficEvents = '")
        .append(trafficEvents.length() > 100 ? trafficEvents.substring(0, 100) : trafficEvents)
        .append('\'').append("\n");
    output.append("  mBufferingUpdatesEvents = '")
        .append(bufferingUpdates)
        .append('\'').append("\n");
    output.append("  mPlatform = '")
        .append(platformTested).append('\'').append("\n");
    output.append("  mInterface = '")
        .append(interfaceUsed).append('\'').append("\n");
    output.append("  mResource = '")
        .append(resourceUsed).append('\'').append("\n");
    output.append("  mDuration = ").append(resourceDuration).append("\n");
    output.append("  mIsNetworkChanged = ").append(networkChanged).append("\n");
    output.append("  mIp = '")
        .append(ip).append('\'').append("\n");
    output.append("  mHost = '")
        .append(host).append('\'').append("\n");
    output.append("  mTestDuration = '")
        .append(testDuration).append('\'').append("\n");
    output.append("  mBitrate = '")
        .append(bitrate).append('\'').append("\n");
    output.append("  mMime = '")
        .append(mime).append('\'').append("\n");
    output.append("  mVideoHeight = '")
        .append(videoHeight).append('\'').append("\n");
    output.append("  mVideoWidth = '")
        .append(videoWidth).append('\'').append("\n");
    output.append("  mCodec = '")
        .append(codec).append('\'').append("\n");
    output.append("  mProfile = '")
        .append(profile).append('\'').append("\n");
    output.append("  mLevel = '")
        .append(level).append('\'').append("\n");
    output.append("  mInitialBufferTime = '")
        .append(initialBufferTime).append('\'').append("\n");
    output.append("  mStallingRatio = '")
        .append(stallingRatio).append('\'').append("\n");
    output.append("  mVideoPlayDuration = '")
        .append(videoPlayDuration).append('\'').append("\n");
    output.append("  mVideoResolution = '")
        .append(videoResolution).append('\'').append("\n");
    output.append("  mVideoCode = '")
        .append(videoCode).append('\'').append("\n");
    output.append("  mVideoCodeProfile = '")
        .append(videoCodeProfile).append('\'').append("\n");
    output.append("  mTimeoutReason = '")
        .append(timeoutReason).append('\'').append("\n");
    output.append("  mRequestedVideoLengthMillis = '")
        .append(requestedVideoLength).append('\'').append("\n");
    output.append("  mIsQualityChanged = '")
        .append(qualityChanged).append('\'').append("\n");
    output.append("  mRequestedQuality = '")
        .append(requestedQuality).append('\'');
    output.append('}');
    return output.toString();
  }

  public enum SaveableField implements DbField {
    /**
     * The version is the same for groups of fields, e.g. 3025000 for the first eighteen and 3026000
     * or 3027000 for later ones.
     */
    VT_INITIALISATION_TIME(3025000, Integer.class),
    VT_TIME_TO_FIRST_FRAME(3025000, Integer.class),
    VT_BUFFERING_TIME(3025000, Integer.class),
    VT_BUFFERING_COUNTER(3025000, Integer.class),
    VT_SEEKING_TIME(3025000, Integer.class),
    VT_SEEKING_COUNTER(3025000, Integer.class),
    VT_EVENTS(3025000, String.class),
    VT_TRAFFIC(3025000, String.class),
    VT_PLATFORM_TESTED(3025000, String.class),
    VT_INTERFACE_USED(3025000, String.class),
    VT_RESOURCE_USED(3025000, String.class),
    VT_RESOURCE_DURATION(3025000, Integer.class),
    VT_NETWORK_CHANGED(3025000, Boolean.class),
    VT_REQUESTED_QUALITY(3025000, String.class),
    VT_QUALITY_CHANGED(3025000, Boolean.class),
    VT_HOST(3025000, String.class),
    VT_IP(3025000, String.class),
    VT_TEST_DURATION(3025000, Integer.class),
    VT_BITRATE(3026000, Integer.class),
    VT_MIME(3026000, String.class),
    VT_VIDEO_HEIGHT(3026000, Integer.class),
    VT_VIDEO_WIDTH(3026000, Integer.class),
    VT_CODEC(3026000, String.class),
    VT_PROFILE(3027000, Integer.class),
    VT_LEVEL(3027000, Integer.class),
    VT_INITIAL_BUFFER_TIME(3027000, Double.class),
    VT_STALLING_RATIO(3027000, Double.class),
    VT_VIDEO_PLAY_DURATION(3027000, Double.class),
    VT_VIDEO_RESOLUTION(3027000, Integer.class),
    VT_VIDEO_CODE(3027000, Integer.class),
    VT_VIDEO_CODE_PROFILE(3027000, Integer.class),
    VT_BUFFERING_UPDATES(3027000, String.class),
    VT_TIMEOUT_REASON(3027000, Integer.class),
    VT_REQUESTED_VIDEO_LENGTH(3027000, Integer.class);

    final Class valueClass;
    final int minVersion;

    SaveableField(final int minVersion, final Class valueClass) {
      this.valueClass = valueClass;
      this.minVersion = minVersion;
    }

    @Override
    public final String getName() {
      // Column names are the enum constant names, so renaming a constant renames its column.
      return name();
    }

    @Override
    public final Class getType() {
      return valueClass;
    }

    @Override
    public final int getVersion() {
      return minVersion;
    }
  }
}
