/*
 * Declares a creative as something that yields media files and companions, and builds one either
 * from a finished creative or from a Creative XML element. Parsing copies the element's id, adID
 * and sequence attributes onto a linear or companion-ads child builder. applyExtensions then
 * merges linear extensions into the linear part, and build returns a single creative or null.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/* package */ interface Creative {

    @NonNull
    List<MediaFile> getMediaFiles();

    @NonNull
    List<Companion> getCompanions();

    //----------------------------------------------------------------------------------------------
    /* package */ class CreativeBuilder {

        @Nullable
        private LinearCreative.LinearCreativeBuilder linear;
        @Nullable
        private CompanionAds.CompanionAdsBuilder companionAds;

        /**
         * Only LinearCreative and CompanionAds are recognized; any other type leaves both builders
         * null, so build returns null.
         */
        CreativeBuilder(@NonNull Creative creative) {
            if (creative instanceof LinearCreative) {
                linear = ((LinearCreative) creative).toBuilder();
            } else if (creative instanceof CompanionAds) {
                companionAds = ((CompanionAds) creative).toBuilder();
            }
        }

        CreativeBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Creative");

            // Attributes are read while the parser still sits on the start tag, before the loop
            // advances it.
            final String id = parser.getAttributeValue(null, "id"),
                    adId = parser.getAttributeValue(null, "adID");
            final Integer sequence = XmlParserUtils.readAttributeInt(parser, "sequence");

            // Relies on each child builder and skip leaving the parser on that child's end tag, so
            // the next END_TAG seen here is the one closing Creative.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                final String tag = parser.getName();
                if ("Linear".equalsIgnoreCase(tag)) {
                    // Tag names compare case-insensitively, and a later Linear or CompanionAds
                    // child replaces an earlier one. The casts are needed because the chained
                    // setters return a base builder type.
                    linear = (LinearCreative.LinearCreativeBuilder) new LinearCreative
                            .LinearCreativeBuilder(parser)
                            .setId(id)
                            .setAdId(adId)
                            .setSequence(sequence);
                } else if ("CompanionAds".equalsIgnoreCase(tag)) {
                    companionAds = (CompanionAds.CompanionAdsBuilder) new CompanionAds.CompanionAdsBuilder(parser)
                            .setId(id)
                            .setAdId(adId)
                            .setSequence(sequence);
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        CreativeBuilder applyExtensions(@NonNull List<AdExtension> extensions) {
            // Extensions reach only the linear part, and only LinearExtension instances are
            // applied; a companion-ads creative is left unchanged.
            if (!extensions.isEmpty() && linear != null) {
                for (AdExtension adExtension : extensions) {
                    if (adExtension instanceof LinearExtension) {
                        linear.applyLinearExtension((LinearExtension) adExtension);
                    }
                }
            }
            return this;
        }

        @Nullable
        Creative build() {
            // Exactly one part must be present: a Creative holding both Linear and CompanionAds,
            // or neither, yields null.
            if (linear != null && companionAds != null) {
                return null;
            } else if (linear != null) {
                return (Creative) linear.build();
            } else if (companionAds != null) {
                return (Creative) companionAds.build();
            } else {
                return null;
            }
        }
    }
}
