/*
 * Represents one media file of a linear creative: its URL, width and height, delivery method and
 * type, with optional bitrate, scaling flags, API framework and id, plus the duration and creative
 * it belongs to. The builder reads attributes and the URL text from a MediaFile element, or copies
 * an existing file. build returns null unless type, delivery, url, width, height and duration are
 * all present. The link to the linear creative lets a media file pick companions and icons and
 * find the click-through URL, and each of those lookups returns null when the link is missing.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MediaFile {

    public final int width;
    public final int height;
    @NonNull
    public final String url;
    @Nullable
    final String id;
    @NonNull
    final Delivery delivery;
    @Nullable
    private final Integer bitrate;
    @Nullable
    private final Boolean scalable;
    @Nullable
    private final Boolean maintainAspectRatio;
    @NonNull
    final String type;
    @Nullable
    final String apiFramework;
    /**
     * Null unless the builder's setLinear was called; toBuilder does not carry it over.
     */
    @Nullable
    final LinearCreative linear;
    @NonNull
    final Duration duration;

    MediaFile(@Nullable String id,
               @NonNull Delivery delivery,
               @NonNull String url,
               @Nullable Integer bitrate,
               int width, int height,
               @Nullable Boolean scalable,
               @Nullable Boolean maintainAspectRatio,
               @NonNull String type,
               @Nullable String apiFramework,
               @Nullable LinearCreative linear,
               @NonNull Duration duration) {
        this.id = id;
        this.delivery = delivery;
        this.type = type;
        this.apiFramework = apiFramework;
        this.url = url;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.scalable = scalable;
        this.maintainAspectRatio = maintainAspectRatio;
        this.linear = linear;
        this.duration = duration;
    }

    @Nullable
    Companion pickCompanion(@Nullable Companion.Picker picker) {
        // Companions are found through the creative and, from there, its owning inline ad.
        if (linear != null) {
            return linear.pickCompanion(picker);
        }

        // Didn't find a companion Ad Unit from InlineAd
        return null;
    }

    @Nullable
    Icon pickIcon(@Nullable Icon.Picker picker) {
        if (linear != null) {
            return linear.pickIcon(picker);
        }

        // Didn't find an Icon unit from InlineAd
        return null;
    }

    @Nullable
    String getUrl() {
        // Returns the creative's click-through URL, not this file's own url. For example, a file
        // whose creative has no VideoClicks, or has VideoClicks without a click-through, gives
        // null.
        if (linear != null && linear.videoClicks != null && linear.videoClicks.clickThrough != null) {
            return linear.videoClicks.clickThrough.url;
        }
        return null;
    }

    @NonNull
    MediaFileBuilder toBuilder() {
        return new MediaFileBuilder(this);
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class MediaFileBuilder {

        @Nullable
        private final String id;
        @Nullable
        private final Delivery delivery;
        @Nullable
        private final Integer bitrate;
        @Nullable
        private final Integer width, height;
        @Nullable
        private final Boolean scalable;
        @Nullable
        private final Boolean maintainAspectRatio;
        @Nullable
        private final String url;
        @Nullable
        private final String type;
        @Nullable
        private final String apiFramework;
        @Nullable
        private LinearCreative linear;
        @Nullable
        private Duration duration;

        /**
         * Copies every field except linear, so a copy must be relinked with setLinear. The int
         * width and height are boxed into the Integer fields.
         */
        private MediaFileBuilder(@NonNull MediaFile mediaFile) {
            this.id = mediaFile.id;
            this.delivery = mediaFile.delivery;
            this.url = mediaFile.url;
            this.bitrate = mediaFile.bitrate;
            this.width = mediaFile.width;
            this.height = mediaFile.height;
            this.scalable = mediaFile.scalable;
            this.maintainAspectRatio = mediaFile.maintainAspectRatio;
            this.type = mediaFile.type;
            this.apiFramework = mediaFile.apiFramework;
            this.duration = mediaFile.duration;
        }

        MediaFileBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "MediaFile");

            // Attributes are read first, because readText moves the parser on from the start tag.
            id = parser.getAttributeValue(null, "id");
            // Delivery.parse returns null for a missing or unrecognized value, which makes build
            // reject the file.
            delivery = Delivery.parse(parser.getAttributeValue(null, "delivery"));
            type = parser.getAttributeValue(null, "type");
            apiFramework = parser.getAttributeValue(null, "apiFramework");
            bitrate = XmlParserUtils.readAttributeInt(parser, "bitrate");
            width = XmlParserUtils.readAttributeInt(parser, "width");
            height = XmlParserUtils.readAttributeInt(parser, "height");
            scalable = XmlParserUtils.readAttributeBool(parser, "scalable");
            maintainAspectRatio = XmlParserUtils.readAttributeBool(parser, "maintainAspectRatio");
            url = XmlParserUtils.readText(parser);

            // Confirms the text read ended on the closing MediaFile tag; otherwise an
            // XmlPullParserException is thrown.
            parser.require(XmlPullParser.END_TAG, null, "MediaFile");
        }

        @NonNull
        public MediaFileBuilder setDuration(@Nullable Duration duration) {
            // A parsed builder has no duration until this is called.
            this.duration = duration;
            return this;
        }

        @NonNull
        public MediaFileBuilder setLinear(@Nullable LinearCreative linear) {
            this.linear = linear;
            return this;
        }

        @Nullable
        MediaFile build() {
            // Each required value is checked in turn, and any null means no media file. For
            // example, delivery set to download matches neither constant, so delivery is null and
            // build returns null.
            if (type == null) {
                return null;
            }

            if (delivery == null) {
                return null;
            }

            if (url == null) {
                return null;
            }

            if (width == null) {
                return null;
            }

            if (height == null) {
                return null;
            }

            // The parsing constructor never sets duration, so a parsed builder returns null here
            // until setDuration supplies one.
            if (duration == null) {
                return null;
            }

            // width and height are unboxed to int here, which the checks above keep from failing.
            return new MediaFile(
                    id, delivery, url,
                    bitrate, width, height,
                    scalable, maintainAspectRatio, type,
                    apiFramework, linear, duration
            );
        }
    }

    //----------------------------------------------------------------------------------------------
    enum Delivery {
        STREAMING, PROGRESSIVE;

        @Nullable
        public static Delivery parse(@Nullable String value) {
            // Matching ignores case, so Progressive and PROGRESSIVE both give PROGRESSIVE; a null
            // value never equals a name and falls through to null.
            for (Delivery delivery : Delivery.values()) {
                if (delivery.name().equalsIgnoreCase(value)) {
                    return delivery;
                }
            }

            return null;
        }
    }
}
