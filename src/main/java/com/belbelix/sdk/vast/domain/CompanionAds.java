package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A CompanionAds creative; in a wrapper it is an extension added to the wrapped ad.
 */
/* package */ class CompanionAds extends BaseCreative implements Creative, AdExtension {

    @NonNull
    final List<Companion> companions;
    @Nullable
    final InlineAd parent;

    private CompanionAds(@Nullable String id, @Nullable Integer sequence, @Nullable String adId,
                         @NonNull List<Companion> companions, @Nullable InlineAd parent) {
        super(id, sequence, adId);
        this.companions = Collections.unmodifiableList(companions);
        this.parent = parent;
    }

    @NonNull
    CompanionAdsBuilder toBuilder() {
        return new CompanionAdsBuilder(this);
    }

    @NonNull
    @Override
    public List<MediaFile> getMediaFiles() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<Companion> getCompanions() {
        return companions;
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class CompanionAdsBuilder extends BaseCreative.BaseCreativeBuilder {

        @NonNull
        private final List<Companion.CompanionBuilder> companions = new ArrayList<>();
        @Nullable
        private InlineAd parent;

        private CompanionAdsBuilder(@NonNull CompanionAds companionAds) {
            super(companionAds);
            for (Companion companion : companionAds.companions) {
                companions.add(companion.toBuilder());
            }
            parent = companionAds.parent;
        }

        CompanionAdsBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "CompanionAds");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Companion".equalsIgnoreCase(parser.getName())) {
                    companions.add(new Companion.CompanionBuilder(parser));
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @NonNull
        CompanionAdsBuilder setParent(@Nullable InlineAd parent) {
            this.parent = parent;
            return this;
        }

        @NonNull
        @Override
        BaseCreative.BaseCreativeBuilder self() {
            return this;
        }

        @Nullable
        @Override
        protected BaseCreative create(@Nullable String id, @Nullable Integer sequence, @Nullable String adId) {
            final List<Companion> result = new ArrayList<>(companions.size());
            for (Companion.CompanionBuilder builder : companions) {
                final Companion companion = builder.build();
                if (companion != null) {
                    result.add(companion);
                }
            }
            return result.isEmpty() ? null : new CompanionAds(id, sequence, adId, result, parent);
        }
    }
}
