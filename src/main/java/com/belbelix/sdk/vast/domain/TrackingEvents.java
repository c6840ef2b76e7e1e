package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The TrackingEvents element: Tracking children in document order.
 */
/* package */ final class TrackingEvents {

    private TrackingEvents() {
    }

    /* package */ static class TrackingEventsBuilder {

        @NonNull
        private final List<TrackingEvent.TrackingBuilder> events = new ArrayList<>();

        TrackingEventsBuilder() {
        }

        TrackingEventsBuilder(@NonNull List<TrackingEvent> trackingEvents) {
            for (TrackingEvent event : trackingEvents) {
                events.add(event.newBuilder());
            }
        }

        TrackingEventsBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Tracking".equalsIgnoreCase(parser.getName())) {
                    events.add(new TrackingEvent.TrackingBuilder(parser));
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        TrackingEventsBuilder add(@NonNull TrackingEvent.TrackingBuilder event) {
            events.add(event);
            return this;
        }

        @NonNull
        List<TrackingEvent> build() {
            final List<TrackingEvent> result = new ArrayList<>(events.size());
            for (TrackingEvent.TrackingBuilder builder : events) {
                final TrackingEvent event = builder.build();
                if (event != null) {
                    result.add(event);
                }
            }
            return result;
        }
    }
}
