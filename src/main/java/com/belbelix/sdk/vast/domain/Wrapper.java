package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A Wrapper ad: the URL of the next VAST document and what it adds to the ad found there.
 */
/* package */ class Wrapper extends Ad {

    @NonNull
    final String vastAdTagUri;
    @NonNull
    final List<AdExtension> adExtensions;

    private Wrapper(@Nullable String id, @Nullable Integer sequence, @NonNull AdExtras extras,
                    @Nullable Impressions impressions, @NonNull List<Extension> extensions,
                    @NonNull String vastAdTagUri, @NonNull List<AdExtension> adExtensions) {
        super(id, sequence, extras, impressions, extensions);
        this.vastAdTagUri = vastAdTagUri;
        this.adExtensions = Collections.unmodifiableList(adExtensions);
    }

    @Override
    public boolean isWrapper() {
        return true;
    }

    @NonNull
    @Override
    List<VastAd> asList() {
        return Collections.<VastAd>singletonList(this);
    }

    @NonNull
    @Override
    public Collection<MediaFile> getMediaFiles() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<Companion> getCompanions() {
        final List<Companion> companions = new ArrayList<>();
        for (AdExtension extension : adExtensions) {
            if (extension instanceof CompanionAds) {
                companions.addAll(((CompanionAds) extension).companions);
            }
        }
        return companions;
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class WrapperBuilder extends Ad.AdBuilder {

        @Nullable
        private String vastAdTagUri;
        @NonNull
        private final List<LinearExtension.LinearExtensionBuilder> linears = new ArrayList<>();
        @NonNull
        private final List<CompanionAds.CompanionAdsBuilder> companionAds = new ArrayList<>();

        WrapperBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Wrapper");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG || parseCommonElement(parser)) {
                    continue;
                }
                final String tag = parser.getName();
                if ("VASTAdTagURI".equalsIgnoreCase(tag)) {
                    vastAdTagUri = XmlParserUtils.readText(parser, tag);
                } else if ("Creatives".equalsIgnoreCase(tag)) {
                    readCreatives(parser);
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        private void readCreatives(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Creative".equalsIgnoreCase(parser.getName())) {
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        final String tag = parser.getName();
                        if ("Linear".equalsIgnoreCase(tag)) {
                            linears.add(new LinearExtension.LinearExtensionBuilder(parser));
                        } else if ("CompanionAds".equalsIgnoreCase(tag)) {
                            companionAds.add(new CompanionAds.CompanionAdsBuilder(parser));
                        } else {
                            XmlParserUtils.skip(parser);
                        }
                    }
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        @Override
        Ad.AdBuilder self() {
            return this;
        }

        @Nullable
        @Override
        protected Ad create(String id, Integer sequence, @NonNull AdExtras adExtras,
                            @Nullable Impressions impressions, @NonNull List extensions) {
            if (vastAdTagUri == null || vastAdTagUri.isEmpty()) {
                return null;
            }
            final List<AdExtension> adExtensions = new ArrayList<>();
            for (LinearExtension.LinearExtensionBuilder linear : linears) {
                adExtensions.add(linear.build());
            }
            for (CompanionAds.CompanionAdsBuilder builder : companionAds) {
                final BaseCreative companions = builder.build();
                if (companions != null) {
                    adExtensions.add((CompanionAds) companions);
                }
            }
            //noinspection unchecked
            return new Wrapper(id, sequence, adExtras, impressions, extensions, vastAdTagUri, adExtensions);
        }
    }
}
