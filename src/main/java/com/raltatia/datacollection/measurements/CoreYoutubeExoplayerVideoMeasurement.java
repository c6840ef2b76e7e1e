package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.videotest.MediaPlayerVideoTest;
import com.raltatia.datacollection.measurements.videotest.ResourceGetter;
import com.raltatia.datacollection.measurements.videotest.VideoTest;
import com.raltatia.datacollection.measurements.videotest.YouTubeResourceGetter;
import com.raltatia.datacollection.utils.NetworkDetector;

/**
 * The YouTube video test of the ExoPlayer routine. ExoPlayer is not in this build, so it plays
 * through the platform MediaPlayer and reports that player; the stream is looked up as DASH.
 */
public class CoreYoutubeExoplayerVideoMeasurement extends CoreResourceVideoMeasurement {

    public CoreYoutubeExoplayerVideoMeasurement() {
        super("https://www.youtube.com/get_video_info?video_id=%s");
    }

    @Override
    @NonNull
    final ResourceGetter createResourceGetter(@NonNull String sourceUrl) {
        return new YouTubeResourceGetter(new NetworkDetector(RaltaTiaNdcSdk.context), sourceUrl, true);
    }

    @Override
    final VideoTest createVideoTest() {
        return new MediaPlayerVideoTest(new MediaPlayerVideoTest.SerializableMediaPlayer());
    }

    @Override
    final String getProviderName() {
        return "YOUTUBE";
    }

    @Override
    final String getPlayerType() {
        return "MEDIA-PLAYER-API";
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST;
    }
}
