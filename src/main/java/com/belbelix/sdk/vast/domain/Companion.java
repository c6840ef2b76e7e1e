package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A VAST Companion: its size and its ad unit.
 */
/* package */ class Companion {

    /* package */ interface Picker {
        @Nullable
        Companion pick(@NonNull Collection<Companion> companions);
    }

    @Nullable
    final Integer width, height;
    @NonNull
    final AdUnit adUnit;

    private Companion(@Nullable Integer width, @Nullable Integer height, @NonNull AdUnit adUnit) {
        this.width = width;
        this.height = height;
        this.adUnit = adUnit;
    }

    @NonNull
    CompanionBuilder toBuilder() {
        return new CompanionBuilder(this);
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class CompanionBuilder {

        @Nullable
        private final Integer width, height;
        @NonNull
        private final AdUnit.AdUnitBuilder unit;

        private CompanionBuilder(@NonNull Companion companion) {
            width = companion.width;
            height = companion.height;
            unit = companion.adUnit.toBuilder();
        }

        CompanionBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Companion");
            width = XmlParserUtils.readAttributeInt(parser, "width");
            height = XmlParserUtils.readAttributeInt(parser, "height");
            unit = new AdUnit.AdUnitBuilder();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG && !Icon.readUnitElement(parser, unit)) {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @Nullable
        Companion build() {
            final AdUnit adUnit = unit.build();
            return adUnit == null ? null : new Companion(width, height, adUnit);
        }
    }
}
