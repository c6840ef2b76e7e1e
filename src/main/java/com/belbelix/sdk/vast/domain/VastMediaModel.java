package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The media file a VAST ad plays, with its click-through, expected duration and cache status.
 */
public class VastMediaModel {

    @NonNull
    public final String mediaUrl;
    @NonNull
    public final String type;
    @Nullable
    public final String apiFramework;
    @Nullable
    public final String videoClickThroughUrl;
    public final long expectedDurationMillis;
    public final int width;
    public final int height;
    @Nullable
    public final CacheStatus cacheStatus;

    private VastMediaModel(@NonNull Builder builder) {
        mediaUrl = builder.mediaUrl;
        type = builder.type;
        apiFramework = builder.apiFramework;
        videoClickThroughUrl = builder.videoClickThroughUrl;
        expectedDurationMillis = builder.expectedDurationMillis;
        width = builder.width;
        height = builder.height;
        cacheStatus = builder.cacheStatus;
    }

    /**
     * A media whose caching has not been decided yet waits for the loading events.
     */
    public boolean isVastEventSubscriberRequired() {
        return cacheStatus == null;
    }

    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        @NonNull
        private final String mediaUrl;
        @NonNull
        private final String type;
        @Nullable
        private final String apiFramework;
        @Nullable
        private final String videoClickThroughUrl;
        private final long expectedDurationMillis;
        private final int width;
        private final int height;
        @Nullable
        private CacheStatus cacheStatus;

        Builder(@NonNull MediaFile mediaFile) {
            mediaUrl = mediaFile.url;
            type = mediaFile.type;
            apiFramework = mediaFile.apiFramework;
            videoClickThroughUrl = mediaFile.getUrl();
            expectedDurationMillis = mediaFile.duration.millis;
            width = mediaFile.width;
            height = mediaFile.height;
        }

        private Builder(@NonNull VastMediaModel model) {
            mediaUrl = model.mediaUrl;
            type = model.type;
            apiFramework = model.apiFramework;
            videoClickThroughUrl = model.videoClickThroughUrl;
            expectedDurationMillis = model.expectedDurationMillis;
            width = model.width;
            height = model.height;
            cacheStatus = model.cacheStatus;
        }

        @NonNull
        public Builder setCacheStatus(@Nullable CacheStatus cacheStatus) {
            this.cacheStatus = cacheStatus;
            return this;
        }

        @NonNull
        public VastMediaModel build() {
            return new VastMediaModel(this);
        }
    }
}
