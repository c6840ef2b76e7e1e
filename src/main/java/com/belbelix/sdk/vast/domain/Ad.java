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
 * The parts shared by inline and wrapper ads: id, sequence, system, error and impression URLs and
 * extensions.
 */
/* package */ abstract class Ad implements VastAd {

    @Nullable
    final String id;
    @Nullable
    final Integer sequence;
    @NonNull
    final AdExtras extras;
    @Nullable
    final Impressions impressions;
    @NonNull
    final List<Extension> extensions;

    Ad(@Nullable String id, @Nullable Integer sequence, @NonNull AdExtras extras,
       @Nullable Impressions impressions, @NonNull List<Extension> extensions) {
        this.id = id;
        this.sequence = sequence;
        this.extras = extras;
        this.impressions = impressions;
        this.extensions = Collections.unmodifiableList(new ArrayList<>(extensions));
    }

    @NonNull
    abstract List<VastAd> asList();

    //----------------------------------------------------------------------------------------------
    /* package */ abstract static class AdBuilder {

        @Nullable
        private String id;
        @Nullable
        private Integer sequence;
        @Nullable
        private String adSystem;
        @NonNull
        private final List<String> errors = new ArrayList<>();
        @NonNull
        private final List<String> impressions = new ArrayList<>();
        @NonNull
        private final List<Extension.ExtensionBuilder> extensions = new ArrayList<>();

        AdBuilder() {
        }

        AdBuilder(@NonNull Ad ad) {
            id = ad.id;
            sequence = ad.sequence;
            adSystem = ad.extras.adSystem;
            errors.addAll(ad.extras.errors);
            if (ad.impressions != null) {
                impressions.addAll(ad.impressions.urls);
            }
            for (Extension extension : ad.extensions) {
                extensions.add(extension.toBuilder());
            }
        }

        @NonNull
        AdBuilder setId(@Nullable String id) {
            this.id = id;
            return self();
        }

        @NonNull
        AdBuilder setSequence(@Nullable Integer sequence) {
            this.sequence = sequence;
            return self();
        }

        @NonNull
        AdBuilder addExtension(@NonNull Extension.ExtensionBuilder extension) {
            extensions.add(extension);
            return self();
        }

        /**
         * Consumes an element every ad type has (AdSystem, Error, Impression, Extensions); false
         * leaves the parser where it was.
         */
        boolean parseCommonElement(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            final String tag = parser.getName();
            if ("AdSystem".equalsIgnoreCase(tag)) {
                adSystem = XmlParserUtils.readText(parser, tag);
            } else if ("Error".equalsIgnoreCase(tag)) {
                addUrl(errors, XmlParserUtils.readText(parser, tag));
            } else if ("Impression".equalsIgnoreCase(tag)) {
                addUrl(impressions, XmlParserUtils.readText(parser, tag));
            } else if ("Extensions".equalsIgnoreCase(tag)) {
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("Extension".equalsIgnoreCase(parser.getName())) {
                        extensions.add(new Extension.ExtensionBuilder(parser));
                    } else {
                        XmlParserUtils.skip(parser);
                    }
                }
            } else {
                return false;
            }
            return true;
        }

        private static void addUrl(@NonNull List<String> urls, @Nullable String url) {
            if (url != null && !url.isEmpty()) {
                urls.add(url);
            }
        }

        @NonNull
        abstract AdBuilder self();

        @Nullable
        protected abstract Ad create(String id, Integer sequence, @NonNull AdExtras adExtras,
                                     @Nullable Impressions impressions, @NonNull List extensions);

        @Nullable
        Ad build() {
            final List<Extension> built = new ArrayList<>(extensions.size());
            for (Extension.ExtensionBuilder extension : extensions) {
                built.add(extension.build());
            }
            return create(id, sequence, new AdExtras(adSystem, errors),
                    impressions.isEmpty() ? null : new Impressions(impressions), built);
        }
    }
}
