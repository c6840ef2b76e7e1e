package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A wrapper's Linear element: the trackings, clicks and icons it adds to the wrapped linear
 * creative.
 */
/* package */ class LinearExtension implements AdExtension {

    @NonNull
    final List<TrackingEvent> trackingEvents;
    @Nullable
    final VideoClicks videoClicks;
    @NonNull
    final List<Icon> icons;

    private LinearExtension(@NonNull List<TrackingEvent> trackingEvents, @Nullable VideoClicks videoClicks,
                            @NonNull List<Icon> icons) {
        this.trackingEvents = Collections.unmodifiableList(trackingEvents);
        this.videoClicks = videoClicks;
        this.icons = Collections.unmodifiableList(icons);
    }

    /* package */ static class LinearExtensionBuilder {

        @NonNull
        private TrackingEvents.TrackingEventsBuilder trackingEvents = new TrackingEvents.TrackingEventsBuilder();
        @Nullable
        private VideoClicks.VideoClicksBuilder videoClicks;
        @NonNull
        private Icons.IconsBuilder icons = new Icons.IconsBuilder();

        LinearExtensionBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Linear");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                final String tag = parser.getName();
                if ("TrackingEvents".equalsIgnoreCase(tag)) {
                    trackingEvents = new TrackingEvents.TrackingEventsBuilder(parser);
                } else if ("VideoClicks".equalsIgnoreCase(tag)) {
                    videoClicks = new VideoClicks.VideoClicksBuilder(parser);
                } else if ("Icons".equalsIgnoreCase(tag)) {
                    icons = new Icons.IconsBuilder(parser);
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        LinearExtension build() {
            return new LinearExtension(trackingEvents.build(), videoClicks == null ? null : videoClicks.build(),
                    icons.build());
        }
    }
}
