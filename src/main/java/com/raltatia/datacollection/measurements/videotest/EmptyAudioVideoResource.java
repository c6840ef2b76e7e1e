package com.raltatia.datacollection.measurements.videotest;

import android.text.TextUtils;

/**
 * A resource whose video and audio come as two streams; it has a URL once both are known.
 */
public class EmptyAudioVideoResource extends EmptyVideoResource {
    public String audioUrl;

    public final void setVideoUrl(String videoUrl) {
        setUrl(videoUrl);
    }

    @Override
    public boolean hasUrl() {
        return super.hasUrl() && !TextUtils.isEmpty(audioUrl);
    }
}
