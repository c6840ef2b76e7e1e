package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.videotest.MediaPlayerVideoTest;
import com.raltatia.datacollection.measurements.videotest.VideoTest;

/**
 * RaltaTia provider variant of the MediaPlayer based video test. It differs only in provider
 * name and measurement class.
 */
public class CoreRaltaTiaMediaPlayerVideoMeasurement extends CorePlayerVideoMeasurement {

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
        return MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST;
    }
}
