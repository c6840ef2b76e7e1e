package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.videotest.FacebookResourceGetter;
import com.raltatia.datacollection.measurements.videotest.MediaPlayerVideoTest;
import com.raltatia.datacollection.measurements.videotest.ResourceGetter;
import com.raltatia.datacollection.measurements.videotest.VideoTest;
import com.raltatia.datacollection.utils.NetworkDetector;

public class CoreFacebookMediaPlayerVideoMeasurement extends CoreResourceVideoMeasurement {

    public CoreFacebookMediaPlayerVideoMeasurement() {
        // %s is filled with the id of the online resource.
        super("https://www.facebook.com/facebook/videos/%s");
    }

    @NonNull
    @Override
    final ResourceGetter createResourceGetter(@NonNull String onlineResource) {
        // A new network detector is created for each resource fetch.
        return new FacebookResourceGetter(new NetworkDetector(RaltaTiaNdcSdk.context), onlineResource);
    }

    @Override
    final VideoTest createVideoTest() {
        return new MediaPlayerVideoTest(new MediaPlayerVideoTest.SerializableMediaPlayer());
    }

    @Override
    final String getProviderName() {
        // These names label the results, so changing them changes the reported values.
        return "FACEBOOK";
    }

    @Override
    final String getPlayerType() {
        return "MEDIA-PLAYER-API";
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST;
    }

}
