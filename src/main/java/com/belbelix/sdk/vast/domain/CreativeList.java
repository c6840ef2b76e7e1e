/*
 * Collects the creatives of a Creatives element and binds finished creatives to their inline ad.
 * CreativeListBuilder holds one CreativeBuilder per creative, whether parsed or copied from
 * existing creatives. addExtensions pushes wrapper extensions into those builders and appends
 * CompanionAds extensions as extra creatives. buildCreatives keeps only the creatives that build,
 * and bindCreatives is what InlineAd's constructor uses to give each creative its parent.
 */
package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/* package */ abstract class CreativeList {

    @NonNull
    /* package */ static List<Creative> bindCreatives(@NonNull List<Creative> creatives, @NonNull InlineAd inlineAd) {
        final List<Creative> result = new ArrayList<>(creatives.size());
        for (Creative creative : creatives) {
            Creative newCreative = null;
            if (creative instanceof LinearCreative) {
                newCreative = (Creative) ((LinearCreative) creative).toBuilder().setParent(inlineAd).build();
            } else if (creative instanceof CompanionAds) {
                newCreative = (Creative) ((CompanionAds) creative).toBuilder().setParent(inlineAd).build();
            }

            if (newCreative != null) {
                result.add(newCreative);
            }
        }

        return result;
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class CreativeListBuilder {

        /**
         * Stays null when parsing meets no Creative child; buildCreatives treats null and empty
         * the same way.
         */
        @Nullable
        private List<Creative.CreativeBuilder> creatives;

        CreativeListBuilder(@NonNull List<Creative> creatives) {
            this.creatives = new ArrayList<>(creatives.size());
            for (Creative creative : creatives) {
                this.creatives.add(new Creative.CreativeBuilder(creative));
            }
        }

        CreativeListBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            // Throws XmlPullParserException unless the parser is on a Creatives start tag;
            // children other than Creative are skipped whole.
            parser.require(XmlPullParser.START_TAG, null, "Creatives");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                final String tag = parser.getName();
                if ("Creative".equalsIgnoreCase(tag)) {
                    if (creatives == null) {
                        creatives = new ArrayList<>();
                    }
                    creatives.add(new Creative.CreativeBuilder(parser));
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        CreativeListBuilder addExtensions(@NonNull List<AdExtension> extensions) {
            // Each builder receives the full list and itself filters for linear extensions.
            if (!extensions.isEmpty() && creatives != null && !creatives.isEmpty()) {
                for (Creative.CreativeBuilder builder : creatives) {
                    builder.applyExtensions(extensions);
                }
            }

            if (!extensions.isEmpty()) {
                // For example, extensions [a LinearExtension, a CompanionAds] first merge the
                // linear one into every existing linear creative. They then append one new builder
                // wrapping the CompanionAds, which the earlier pass never touched.
                final List<CompanionAds> companionAds = new ArrayList<>(extensions.size());
                for (AdExtension ext : extensions) {
                    if (ext instanceof CompanionAds) {
                        companionAds.add(((CompanionAds) ext));
                    }
                }

                if (!companionAds.isEmpty()) {
                    // Created here when there were no parsed creatives, so companion extensions
                    // alone can still produce creatives.
                    if (this.creatives == null) {
                        this.creatives = new ArrayList<>();
                    }
                    for (CompanionAds companionAd : companionAds) {
                        this.creatives.add(new Creative.CreativeBuilder(companionAd));
                    }
                }
            }

            return this;
        }

        @Nullable
        List<Creative> buildCreatives() {
            // Never returns an empty list: null covers no builders, an empty builder list and the
            // case where every builder's build returns null.
            if (creatives != null) {
                if (creatives.isEmpty()) {
                    return null;
                }

                final List<Creative> result = new ArrayList<>(creatives.size());
                for (Creative.CreativeBuilder builder : creatives) {
                    final Creative creative = builder.build();
                    if (creative != null) {
                        result.add(creative);
                    }
                }
                if (result.isEmpty()) {
                    return null;
                }
                return result;
            }

            return null;
        }
    }

}
