/*
 * Represents one tracking URL tied to a playback event type and an optional offset, with a flag
 * recording whether it has been handed out. TrackingBuilder builds it either from a Tracking XML
 * element or by copying an existing event. Its build() returns null when the URL or event type is
 * missing. matchesProgress lets a caller test the event against the current position and duration.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrackingEvent {

    @NonNull
    public final String url;
    @NonNull
    public final TrackingEventType event;
    @Nullable
    final SkipOffset offset;
    /**
     * The event's type code, as the tracker looks events up.
     */
    public final int type;
    /**
     * Set once the event has been handed out for sending.
     */
    public boolean tracked;

    TrackingEvent(@NonNull TrackingEventType event,
                          @NonNull String url,
                          @Nullable SkipOffset offset) {
        this.event = event;
        this.url = url;
        this.offset = offset;
        this.type = event.code;
    }

    public boolean wasTracked() {
        return tracked;
    }

    /**
     * An event without an offset matches any progress; one with an offset matches once it is
     * reached.
     */
    public boolean matchesProgress(long duration, long position) {
        return offset == null || offset.isReached(duration, position);
    }

    @NonNull
    TrackingBuilder newBuilder() {
        return new TrackingBuilder(this);
    }

    static class TrackingBuilder {

        @Nullable
        private final String url;
        @Nullable
        private final TrackingEventType event;
        @Nullable
        private final SkipOffset.OffsetParser offset;

        private TrackingBuilder(@NonNull TrackingEvent trackingEvent) {
            event = trackingEvent.event;
            url = trackingEvent.url;
            // Copies the offset through a fresh parser, and keeps null when the source event had
            // no offset.
            offset = trackingEvent.offset == null ? null : trackingEvent.offset.newParser();
        }

        TrackingBuilder(@NonNull XmlPullParser parser)
                throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Tracking");
            event = TrackingEventType.parse(parser.getAttributeValue(null, "event"));
            // A parser is always created here, even when the attribute is absent; its build() then
            // returns null, and the resulting event matches any progress.
            offset = new SkipOffset.OffsetParser(parser.getAttributeValue(null, "offset"));
            url = XmlParserUtils.readText(parser);
            parser.require(XmlPullParser.END_TAG, null, "Tracking");
        }

        /**
         * Both the text and the event attribute must have resolved to a value; otherwise no event
         * is built.
         */
        @Nullable
        TrackingEvent build() {
            if (url == null) {
                return null;
            }
            if (event == null) {
                return null;
            }
            return new TrackingEvent(event, url, offset == null ? null : offset.build());
        }
    }
}
