package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.videotest.MediaPlayerVideoTest;
import com.raltatia.datacollection.measurements.videotest.VideoTest;

/**
 * The RaltaTia video test of the ExoPlayer routine. ExoPlayer is not in this build, so it plays
 * through the platform MediaPlayer and reports that player.
 */
public class CoreRaltaTiaExoplayerVideoMeasurement extends CorePlayerVideoMeasurement {

    @Override
    final VideoTest createVideoTest() {
        return new MediaPlayerVideoTest(new MediaPlayerVideoTest.SerializableMediaPlayer());
    }

    @Override
    final String getProviderName() {
        return "RALTATIA";
    }

    @Override
    final String getPlayerType() {
        return "MEDIA-PLAYER-API";
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST;
    }
}
