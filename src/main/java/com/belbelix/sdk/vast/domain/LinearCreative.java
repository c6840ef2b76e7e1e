/*
 * Represents a linear creative: a duration with its media files, plus tracking events, icons,
 * video clicks, an optional skip offset and a link to the inline ad that owns it. Its builder is
 * filled by parsing a Linear element or by copying an existing creative, may merge linear
 * extensions from a wrapper, and receives its parent through setParent before build. Building
 * needs a duration and at least one media file. The duration is pushed into the media files, and
 * the constructor binds each media file back to this creative so a media file can reach icons,
 * click-throughs and, through the parent, companions.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/* package */ class LinearCreative extends BaseCreative implements Creative {

    @Nullable
    final SkipOffset skipOffset;
    @Nullable
    final VideoClicks videoClicks;
    @NonNull
    final List<TrackingEvent> trackingEvents;
    @NonNull
    final List<Icon> icons;
    @NonNull
    final List<MediaFile> mediaFiles;
    /**
     * Null unless setParent was called before build; bindCreatives sets it when the owning
     * InlineAd is constructed.
     */
    @Nullable
    final InlineAd parent;
    @NonNull
    final Duration duration;

    LinearCreative(@Nullable String id,
                   @Nullable String adId,
                   @Nullable Integer sequence,
                   @Nullable SkipOffset skipOffset,
                   @NonNull List<MediaFile> mediaFiles,
                   @NonNull List<TrackingEvent> trackingEvents,
                   @Nullable VideoClicks videoClicks,
                   @NonNull List<Icon> icons,
                   @Nullable InlineAd parent,
                   @NonNull Duration duration) {
        super(id, sequence, adId);
        this.skipOffset = skipOffset;
        this.parent = parent;
        // The lists are wrapped read-only, so callers cannot change the creative's contents
        // through these fields.
        this.trackingEvents = Collections.unmodifiableList(trackingEvents);
        this.videoClicks = videoClicks;
        this.icons = Collections.unmodifiableList(icons);
        // Media files are rebound so each one refers back to this creative; the stored list is
        // that rebound result.
        this.mediaFiles = Collections.unmodifiableList(MediaFiles.bindMediaFiles(mediaFiles, this));
        this.duration = duration;
    }

    @Nullable
    public Companion pickCompanion(@Nullable Companion.Picker picker) {
        // A linear creative has no companions of its own, so picking goes to the owning ad, which
        // searches all its creatives.
        if (parent != null) {
            return parent.pickCompanion(picker);
        }

        // Didn't find a companion Ad Unit from InlineAd
        return null;
    }

    /**
     * Without a picker, the first icon in list order is returned; an empty list gives null.
     */
    public Icon pickIcon(@Nullable Icon.Picker picker) {
        if (!icons.isEmpty()) {
            return picker != null ? picker.pick(icons) : icons.get(0);
        }

        // Didn't find an Icon unit from InlineAd
        return null;
    }

    @NonNull
    LinearCreativeBuilder toBuilder() {
        return new LinearCreativeBuilder(this);
    }

    @Override
    @NonNull
    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    @NonNull
    @Override
    public List<Companion> getCompanions() {
        return Collections.emptyList();
    }

    /* package */ static class LinearCreativeBuilder extends BaseCreative.BaseCreativeBuilder {

        @Nullable
        private final SkipOffset.OffsetParser skipOffset;
        @Nullable
        private MediaFiles.MediaFilesBuilder mediaFiles;
        @Nullable
        private TrackingEvents.TrackingEventsBuilder trackingEvents;
        @Nullable
        private VideoClicks.VideoClicksBuilder videoClicks;
        @Nullable
        private Icons.IconsBuilder icons;
        @Nullable
        private InlineAd parent;
        @Nullable
        private Duration.DurationBuilder duration;

        /**
         * The parent is not copied, so a creative rebuilt from this builder has no owning ad
         * unless setParent is called again, as bindCreatives does.
         */
        private LinearCreativeBuilder(@NonNull LinearCreative creative) {
            super(creative);
            // The skip offset goes back to its parser form through newParser; the field is final,
            // so it is fixed once the builder exists.
            this.skipOffset = creative.skipOffset == null ? null : creative.skipOffset.newParser();
            this.mediaFiles = new MediaFiles.MediaFilesBuilder(creative.mediaFiles);
            this.trackingEvents = new TrackingEvents.TrackingEventsBuilder(creative.trackingEvents);
            this.videoClicks = creative.videoClicks != null ? creative.videoClicks.toBuilder() : null;
            this.icons = new Icons.IconsBuilder(creative.icons);
            this.duration = new Duration.DurationBuilder(creative.duration);
        }

        LinearCreativeBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            super();
            parser.require(XmlPullParser.START_TAG, null, "Linear");
            // getAttributeValue returns null when skipoffset is absent, and that null is passed to
            // the offset parser as is.
            skipOffset = new SkipOffset.OffsetParser(parser.getAttributeValue(null, "skipoffset"));

            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                final String tag = parser.getName();
                // Tag names match case-insensitively, and a repeated child element replaces the
                // builder made from the earlier one.
                if ("MediaFiles".equalsIgnoreCase(tag)) {
                    mediaFiles = new MediaFiles.MediaFilesBuilder(parser);
                } else if ("TrackingEvents".equalsIgnoreCase(tag)) {
                    trackingEvents = new TrackingEvents.TrackingEventsBuilder(parser);
                } else if ("VideoClicks".equalsIgnoreCase(tag)) {
                    videoClicks = new VideoClicks.VideoClicksBuilder(parser);
                } else if ("Icons".equalsIgnoreCase(tag)) {
                    icons = new Icons.IconsBuilder(parser);
                } else if ("Duration".equalsIgnoreCase(tag)) {
                    duration = new Duration.DurationBuilder(parser);
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        LinearCreativeBuilder asBuilder() {
            return this;
        }

        @NonNull
        LinearCreativeBuilder applyLinearExtension(@NonNull LinearExtension extension) {
            // TrackingEvents - appends to the list
            if (!extension.trackingEvents.isEmpty()) {
                // Null when the Linear element had no TrackingEvents, so a builder is created
                // before appending.
                if (trackingEvents == null) {
                    trackingEvents = new TrackingEvents.TrackingEventsBuilder();
                }

                for (TrackingEvent event : extension.trackingEvents) {
                    // Extension events are copied through new builders and appended after the
                    // creative's own events.
                    trackingEvents.add(event.newBuilder());
                }
            }

            // VideoClicks - creates the builder when missing and merges the extension's clicks
            if (videoClicks == null) {
                videoClicks = new VideoClicks.VideoClicksBuilder();
            }
            // Unlike tracking events and icons, video clicks are merged for every extension, so
            // after any extension the creative always has a video-clicks builder.
            videoClicks.merge(extension.videoClicks);

            // Icons - appends to the list
            if (!extension.icons.isEmpty()) {
                if (icons == null) {
                    icons = new Icons.IconsBuilder(Collections.<Icon>emptyList());
                }

                for (Icon icon : extension.icons) {
                    // Each extension icon is copied through its own builder and added after the
                    // existing icons.
                    icons.add(icon.toBuilder());
                }
            }

            return this;
        }

        @NonNull
        LinearCreativeBuilder setParent(@Nullable InlineAd inlineAd) {
            this.parent = inlineAd;
            return this;
        }

        @Nullable
        protected LinearCreative buildLinear(@Nullable String id, @Nullable Integer sequence, @Nullable String adId) {
            // Duration is required: a Linear without a Duration element, or whose duration fails
            // to build, yields no creative.
            final Duration duration = this.duration == null ? null : this.duration.build();
            if (duration == null) {
                return null;
            }

            // Each media file receives the creative's duration, since MediaFile.build rejects
            // files without one.
            final List<MediaFile> mediaFiles = this.mediaFiles == null ? null : this.mediaFiles.setDuration(duration).build();
            // A missing MediaFiles element gives null, and an empty result also gives no creative,
            // so a creative is only built from at least one media file.
            if (mediaFiles != null) {
                if (mediaFiles.isEmpty()) {
                    return null;
                }

                // Absent tracking events and icons get empty builders, so the constructor's list
                // arguments come from a builder rather than being null.
                if (trackingEvents == null) {
                    trackingEvents = new TrackingEvents.TrackingEventsBuilder();
                }

                if (icons == null) {
                    icons = new Icons.IconsBuilder();
                }

                // Video clicks and skip offset stay null when absent, and parent is passed as set,
                // possibly null.
                return new LinearCreative(
                        id,
                        adId,
                        sequence,
                        skipOffset == null ? null : skipOffset.build(),
                        mediaFiles,
                        trackingEvents.build(),
                        videoClicks == null ? null : videoClicks.build(),
                        icons.build(),
                        parent,
                        duration
                );
            }
            return null;
        }

        @Nullable
        @Override
        protected BaseCreative create(@Nullable String id, @Nullable Integer sequence, @Nullable String adId) {
            return buildLinear(id, sequence, adId);
        }

        @NonNull
        @Override
        BaseCreative.BaseCreativeBuilder self() {
            return asBuilder();
        }
    }

}
