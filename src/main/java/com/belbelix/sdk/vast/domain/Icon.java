package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A VAST Icon: its size, when it shows (offset and duration, ms) and its ad unit.
 */
/* package */ class Icon {

    /* package */ interface Picker {
        @Nullable
        Icon pick(@NonNull List<Icon> icons);
    }

    final int width;
    final int height;
    @Nullable
    final Long offsetMillis;
    @Nullable
    final Long durationMillis;
    @NonNull
    final AdUnit adUnit;

    private Icon(int width, int height, @Nullable Long offsetMillis, @Nullable Long durationMillis, @NonNull AdUnit adUnit) {
        this.width = width;
        this.height = height;
        this.offsetMillis = offsetMillis;
        this.durationMillis = durationMillis;
        this.adUnit = adUnit;
    }

    @NonNull
    IconBuilder toBuilder() {
        return new IconBuilder(this);
    }

    /**
     * Reads a resource or click element of an Icon or Companion into the unit builder; false
     * leaves other elements to the caller.
     */
    static boolean readUnitElement(@NonNull XmlPullParser parser, @NonNull AdUnit.AdUnitBuilder unit)
            throws IOException, XmlPullParserException {
        final String tag = parser.getName();
        if ("StaticResource".equalsIgnoreCase(tag)) {
            unit.setResource(new StaticResource.StaticResourceParser(parser));
        } else if ("IFrameResource".equalsIgnoreCase(tag)) {
            unit.setSrc(XmlParserUtils.readText(parser, tag));
        } else if ("IconClickThrough".equalsIgnoreCase(tag) || "CompanionClickThrough".equalsIgnoreCase(tag)) {
            unit.setClickThrough(XmlParserUtils.readText(parser, tag));
        } else if ("IconClicks".equalsIgnoreCase(tag)) {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG && !readUnitElement(parser, unit)) {
                    XmlParserUtils.skip(parser);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class IconBuilder {

        @Nullable
        private final Integer width, height;
        @Nullable
        private final Long offsetMillis, durationMillis;
        @NonNull
        private final AdUnit.AdUnitBuilder unit;

        private IconBuilder(@NonNull Icon icon) {
            width = icon.width;
            height = icon.height;
            offsetMillis = icon.offsetMillis;
            durationMillis = icon.durationMillis;
            unit = icon.adUnit.toBuilder();
        }

        IconBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Icon");
            width = XmlParserUtils.readAttributeInt(parser, "width");
            height = XmlParserUtils.readAttributeInt(parser, "height");
            offsetMillis = Duration.parseMillis(parser.getAttributeValue(null, "offset"));
            durationMillis = Duration.parseMillis(parser.getAttributeValue(null, "duration"));
            unit = new AdUnit.AdUnitBuilder();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG && !readUnitElement(parser, unit)) {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @Nullable
        Icon build() {
            final AdUnit adUnit = unit.build();
            if (adUnit == null || width == null || height == null) {
                return null;
            }
            return new Icon(width, height, offsetMillis, durationMillis, adUnit);
        }
    }
}
