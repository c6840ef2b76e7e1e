package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The VideoClicks element: the click-through URL and the click tracking URLs.
 */
/* package */ class VideoClicks {

    @Nullable
    final ClickThrough clickThrough;
    @NonNull
    final List<String> clickTrackings;

    private VideoClicks(@Nullable ClickThrough clickThrough, @NonNull List<String> clickTrackings) {
        this.clickThrough = clickThrough;
        this.clickTrackings = Collections.unmodifiableList(new ArrayList<>(clickTrackings));
    }

    @NonNull
    VideoClicksBuilder toBuilder() {
        return new VideoClicksBuilder().merge(this);
    }

    /* package */ static class ClickThrough {

        @NonNull
        final String url;

        ClickThrough(@NonNull String url) {
            this.url = url;
        }
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class VideoClicksBuilder {

        @Nullable
        private String clickThrough;
        @NonNull
        private final List<String> clickTrackings = new ArrayList<>();

        VideoClicksBuilder() {
        }

        VideoClicksBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "VideoClicks");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                final String tag = parser.getName();
                if ("ClickThrough".equalsIgnoreCase(tag)) {
                    clickThrough = XmlParserUtils.readText(parser, tag);
                } else if ("ClickTracking".equalsIgnoreCase(tag)) {
                    final String url = XmlParserUtils.readText(parser, tag);
                    if (url != null && !url.isEmpty()) {
                        clickTrackings.add(url);
                    }
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        /**
         * Keeps this click-through when there is one, else takes the other's; tracking URLs are
         * appended.
         */
        @NonNull
        VideoClicksBuilder merge(@Nullable VideoClicks other) {
            if (other != null) {
                if (clickThrough == null && other.clickThrough != null) {
                    clickThrough = other.clickThrough.url;
                }
                clickTrackings.addAll(other.clickTrackings);
            }
            return this;
        }

        @NonNull
        VideoClicks build() {
            return new VideoClicks(clickThrough == null || clickThrough.isEmpty() ? null : new ClickThrough(clickThrough),
                    clickTrackings);
        }
    }
}
