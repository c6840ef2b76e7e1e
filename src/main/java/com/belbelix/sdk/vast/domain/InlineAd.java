/*
 * Models an inline ad, the form that carries an ad title and the creatives, on top of the shared
 * Ad fields. The builder parses an InLine element, letting the base class consume elements common
 * to all ads while it handles AdTitle and Creatives itself. mergeWrapper folds a wrapper's
 * extensions into the builder before building. Building requires a title and at least one
 * creative, and the constructor rebinds every creative to the new ad, so linear creatives and
 * their media files can reach back here to pick companions.
 */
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

/* package */ class InlineAd extends Ad {

    @NonNull
    final String title;
    @NonNull
    final List<Creative> creatives;

    private InlineAd(@Nullable String id,
                     @Nullable Integer sequence,
                     @NonNull AdExtras extras,
                     @NonNull String title,
                     @Nullable Impressions impressions,
                     @NonNull List<Extension> extensions,
                     @NonNull List<Creative> creatives) {
        super(id, sequence, extras, impressions, extensions);
        this.title = title;
        // The stored list holds the rebound copies rather than the creatives passed in; title is
        // already set when this ad is handed to them.
        this.creatives = Collections.unmodifiableList(CreativeList.bindCreatives(creatives, this));
    }

    @Nullable
    public Companion pickCompanion(@Nullable Companion.Picker picker) {
        // Companions are gathered from every creative, though only companion-ads creatives add
        // any, since a linear creative reports none. With no picker, the first companion in
        // creative order is returned.
        final Collection<Companion> companions = new ArrayList<>();
        for (Creative creative : creatives) {
            companions.addAll(creative.getCompanions());
        }

        if (!companions.isEmpty()) {
            return picker != null ? picker.pick(companions) : companions.iterator().next();
        }

        // Didn't find a companion Ad Unit from InlineAd
        return null;
    }

    @Override
    public boolean isWrapper() {
        return false;
    }

    @NonNull
    @Override
    public List<VastAd> asList() {
        // An inline ad is a single ad, so its list is just itself.
        return Collections.<VastAd>singletonList(this);
    }

    @NonNull
    @Override
    public Collection<MediaFile> getMediaFiles() {
        // Media files are concatenated in creative order; the size given is only an initial
        // capacity.
        final List<MediaFile> mediaFiles = new ArrayList<>(creatives.size());
        for (Creative creative : creatives) {
            mediaFiles.addAll(creative.getMediaFiles());
        }
        return mediaFiles;
    }

    @NonNull
    @Override
    public List<Companion> getCompanions() {
        final List<Companion> companions = new ArrayList<>(creatives.size());
        for (Creative creative : creatives) {
            companions.addAll(creative.getCompanions());
        }
        return companions;
    }

    @NonNull
    InlineAdBuilder toBuilder() {
        return new InlineAdBuilder(this);
    }

    //----------------------------------------------------------------------------------------------
    /* package */ static class InlineAdBuilder extends Ad.AdBuilder {

        @Nullable
        private String title;
        @Nullable
        private CreativeList.CreativeListBuilder creativesBuilder;

        InlineAdBuilder(@NonNull InlineAd inlineAd) {
            super(inlineAd);
            this.title = inlineAd.title;
            // Rebuilding the creatives builder from the finished list wraps each creative back
            // into a CreativeBuilder of its own type.
            this.creativesBuilder = new CreativeList.CreativeListBuilder(inlineAd.creatives);
        }

        InlineAdBuilder(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException {
            super();
            parser.require(XmlPullParser.START_TAG, null, "InLine");

            while (parser.next() != XmlPullParser.END_TAG) {
                // parseCommonElement returning true means the base builder consumed the element,
                // so it is not examined again here.
                if (parser.getEventType() != XmlPullParser.START_TAG || parseCommonElement(parser)) {
                    continue;
                }

                final String tag = parser.getName();
                if ("AdTitle".equalsIgnoreCase(tag)) {
                    title = XmlParserUtils.readText(parser, tag);
                } else if ("Creatives".equalsIgnoreCase(tag)) {
                    creativesBuilder = new CreativeList.CreativeListBuilder(parser);
                } else {
                    XmlParserUtils.skip(parser);
                }
            }
        }

        @Override
        @NonNull
        Ad.AdBuilder self() {
            return asBuilder();
        }

        @Nullable
        @Override
        protected Ad create(String id, Integer sequence, @NonNull AdExtras adExtras, @Nullable Impressions impressions, @NonNull List extensions) {
            return buildInline(id, sequence, adExtras, impressions, extensions);
        }

        @NonNull
        InlineAdBuilder mergeWrapper(@NonNull Wrapper wrapper) {
            // Each wrapper extension is copied through its builder into this builder's own
            // extension list.
            if (!wrapper.extensions.isEmpty()) {
                for (Extension extension : wrapper.extensions) {
                    addExtension(extension.toBuilder());
                }
            }

            // Ad extensions need a creatives builder to land in. When the InLine element had no
            // Creatives, the wrapper's ad extensions, including companion ones, are not kept.
            if (!wrapper.adExtensions.isEmpty() && creativesBuilder != null) {
                creativesBuilder.addExtensions(wrapper.adExtensions);
            }
            return this;
        }

        @Nullable
        protected InlineAd buildInline(String id, Integer sequence, @NonNull AdExtras adExtras, @Nullable Impressions impressions, @NonNull List<Extension> extensions) {
            // An ad without AdTitle is not built.
            if (title == null) {
                return null;
            }

            final List<Creative> creatives;
            if (creativesBuilder == null) {
                creatives = null;
            } else {
                creatives = creativesBuilder.buildCreatives();
            }

            // A missing Creatives element, or creatives that all fail to build, leave creatives
            // null, and the ad is not built.
            if (creatives != null) {
                if (creatives.isEmpty()) {
                    return null;
                }

                return new InlineAd(id, sequence, adExtras,
                        title, impressions, extensions, creatives);
            }
            return null;
        }

        @NonNull
        /* package */ InlineAdBuilder asBuilder() {
            return this;
        }
    }
}
