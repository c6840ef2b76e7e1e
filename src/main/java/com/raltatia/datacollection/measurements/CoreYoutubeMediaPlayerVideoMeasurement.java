/*
 * Plays a YouTube video through the MediaPlayer-based test. It supplies the base video measurement
 * with a YouTube resource getter, a new MediaPlayer wrapper for each test, and fixed provider and
 * player labels.
 */
package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.videotest.MediaPlayerVideoTest;
import com.raltatia.datacollection.measurements.videotest.ResourceGetter;
import com.raltatia.datacollection.measurements.videotest.VideoTest;
import com.raltatia.datacollection.measurements.videotest.YouTubeResourceGetter;
import com.raltatia.datacollection.utils.NetworkDetector;

public class CoreYoutubeMediaPlayerVideoMeasurement extends CoreResourceVideoMeasurement {

    public CoreYoutubeMediaPlayerVideoMeasurement() {
        // The %s slot in this template takes the video id.
        super("https://www.youtube.com/get_video_info?video_id=%s");
    }

    @Override
    @NonNull
    final ResourceGetter createResourceGetter(@NonNull String sourceUrl) {
        return new YouTubeResourceGetter(new NetworkDetector(RaltaTiaNdcSdk.context), sourceUrl, false);
    }

    @Override
    final VideoTest createVideoTest() {
        // Each call wraps a new player, so tests do not share player state.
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
}
