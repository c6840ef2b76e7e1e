package com.belbelix.sdk.vast.domain;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;
import java.util.Random;

/**
 * Fills the VAST macros of a tracking URL: [CONTENTPLAYHEAD] from the offset, [ASSETURI] from the
 * tracking id (the media URL), [ERRORCODE] from the sequence and [CACHEBUSTING].
 */
public final class TrackingUrl {

    @NonNull
    private static final Random RANDOM = new Random();

    @NonNull
    private final String url;
    @Nullable
    private Long offsetMillis;
    @Nullable
    private String trackingId;
    @Nullable
    private Integer sequence;

    private TrackingUrl(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public static TrackingUrl builder(@NonNull String url) {
        return new TrackingUrl(url);
    }

    @NonNull
    public TrackingUrl setOffsetMillis(@Nullable Long offsetMillis) {
        this.offsetMillis = offsetMillis;
        return this;
    }

    @NonNull
    public TrackingUrl setTrackingId(@Nullable String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    @NonNull
    public TrackingUrl setSequence(@Nullable Integer sequence) {
        this.sequence = sequence;
        return this;
    }

    @NonNull
    public String build() {
        String result = url.replace("[CACHEBUSTING]", String.format(Locale.US, "%08d", RANDOM.nextInt(100000000)));
        if (offsetMillis != null) {
            final long millis = Math.max(0, offsetMillis);
            result = result.replace("[CONTENTPLAYHEAD]", String.format(Locale.US, "%02d:%02d:%02d.%03d",
                    millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000));
        }
        if (trackingId != null) {
            result = result.replace("[ASSETURI]", Uri.encode(trackingId));
        }
        if (sequence != null) {
            result = result.replace("[ERRORCODE]", String.valueOf(sequence));
        }
        return result;
    }
}
