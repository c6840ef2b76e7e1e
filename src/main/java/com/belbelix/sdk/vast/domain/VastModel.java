package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Xml;

import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * What the player needs of a VAST ad: the media to play, its icon and companion, and every
 * tracking event of the inline ad and the wrappers around it.
 */
public class VastModel {

    /**
     * Changes a builder in place of a copy.
     */
    public interface Setter<T> {
        @NonNull
        T set(@NonNull T builder);
    }

    /**
     * Wrappers followed at most, as VAST players commonly limit the chain.
     */
    private static final int MAX_WRAPPERS = 5;
    @NonNull
    private static final List<String> PLAYABLE_TYPES = Arrays.asList("video/mp4", "video/3gpp", "video/webm");

    @Nullable
    public final VastMediaModel mediaModel;
    @Nullable
    public final IconModel iconModel;
    @Nullable
    public final CompanionModel companionAdModel;
    @NonNull
    public final List<TrackingEvent> trackings;

    private VastModel(@Nullable VastMediaModel mediaModel, @Nullable IconModel iconModel,
                      @Nullable CompanionModel companionAdModel, @NonNull List<TrackingEvent> trackings) {
        this.mediaModel = mediaModel;
        this.iconModel = iconModel;
        this.companionAdModel = companionAdModel;
        this.trackings = Collections.unmodifiableList(trackings);
    }

    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Reads a VAST document, or the URL of one, following its wrappers to the inline ad. Null
     * when the document holds no playable linear ad.
     */
    @Nullable
    public static VastModel parse(@NonNull String vast, @NonNull HttpClient client) throws IOException {
        final List<Wrapper> wrappers = new ArrayList<>();
        final InlineAd.InlineAdBuilder builder = resolve(vast, client, wrappers, 0);
        final InlineAd inline = builder == null ? null : (InlineAd) builder.build();
        if (inline == null) {
            return null;
        }
        MediaFile media = null;
        for (MediaFile mediaFile : inline.getMediaFiles()) {
            if (media == null || !PLAYABLE_TYPES.contains(media.type) && PLAYABLE_TYPES.contains(mediaFile.type)) {
                media = mediaFile;
            }
        }
        if (media == null || !PLAYABLE_TYPES.contains(media.type) && !"VPAID".equals(media.apiFramework) || media.linear == null) {
            return null;
        }

        final List<Ad> chain = new ArrayList<Ad>(wrappers);
        chain.add(0, inline);
        final List<TrackingEvent> trackings = new ArrayList<>();
        for (Ad ad : chain) {
            addEvents(trackings, TrackingEventType.ERROR, ad.extras.errors);
        }
        for (Ad ad : chain) {
            if (ad.impressions != null) {
                addEvents(trackings, TrackingEventType.IMPRESSION, ad.impressions.urls);
            }
        }
        trackings.addAll(media.linear.trackingEvents);
        if (media.linear.videoClicks != null) {
            addEvents(trackings, TrackingEventType.CLICK, media.linear.videoClicks.clickTrackings);
        }

        final Icon icon = media.pickIcon(null);
        final Companion companion = media.pickCompanion(null);
        return new VastModel(new VastMediaModel.Builder(media).build(),
                icon == null ? null : new IconModel(icon),
                companion == null ? null : new CompanionModel(companion),
                trackings);
    }

    private static void addEvents(@NonNull List<TrackingEvent> events, @NonNull TrackingEventType type,
                                  @NonNull List<String> urls) {
        for (String url : urls) {
            events.add(new TrackingEvent(type, url, null));
        }
    }

    @Nullable
    private static InlineAd.InlineAdBuilder resolve(@NonNull String vast, @NonNull HttpClient client,
                                                    @NonNull List<Wrapper> wrappers, int depth) throws IOException {
        if (depth > MAX_WRAPPERS) {
            throw new IOException("Too many VAST wrappers");
        }
        final String xml = vast.trim().startsWith("<") ? vast : fetch(vast.trim(), client);
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml.trim()));
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "VAST");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG || !"Ad".equalsIgnoreCase(parser.getName())) {
                    continue;
                }
                final String id = parser.getAttributeValue(null, "id");
                final Integer sequence = XmlParserUtils.readAttributeInt(parser, "sequence");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("InLine".equalsIgnoreCase(parser.getName())) {
                        return (InlineAd.InlineAdBuilder) new InlineAd.InlineAdBuilder(parser).setId(id).setSequence(sequence);
                    } else if ("Wrapper".equalsIgnoreCase(parser.getName())) {
                        final Wrapper wrapper = (Wrapper) new Wrapper.WrapperBuilder(parser).setId(id).setSequence(sequence).build();
                        if (wrapper == null) {
                            continue;
                        }
                        wrappers.add(wrapper);
                        final InlineAd.InlineAdBuilder inline = resolve(wrapper.vastAdTagUri, client, wrappers, depth + 1);
                        return inline == null ? null : inline.mergeWrapper(wrapper);
                    } else {
                        XmlParserUtils.skip(parser);
                    }
                }
            }
            return null;
        } catch (XmlPullParserException e) {
            throw new IOException("Invalid VAST document", e);
        }
    }

    @NonNull
    private static String fetch(@NonNull String url, @NonNull HttpClient client) throws IOException {
        final HttpClient.Response response = client.execute(new HttpRequest.Builder()
                .setHttpMethod(HttpMethod.GET).setUrl(url).build());
        if (response.getStatusCode() >= 400 || response.getBody() == null) {
            throw new IOException("VAST request failed: " + response.getStatusCode());
        }
        return response.getBody();
    }

    //----------------------------------------------------------------------------------------------
    /**
     * The ad's icon: HTML, click-through, size and when it shows (ms, null for always).
     */
    public static class IconModel {
        @NonNull
        public final String html;
        @Nullable
        public final String clickThroughUrl;
        public final int width;
        public final int height;
        @Nullable
        public final Long offsetMillis;
        @Nullable
        public final Long durationMillis;

        IconModel(@NonNull Icon icon) {
            html = icon.adUnit.html;
            clickThroughUrl = icon.adUnit.clickThrough;
            width = icon.width;
            height = icon.height;
            offsetMillis = icon.offsetMillis;
            durationMillis = icon.durationMillis;
        }
    }

    /**
     * The ad's companion: HTML and click-through.
     */
    public static class CompanionModel {
        @NonNull
        public final String html;
        @Nullable
        public final String clickThroughUrl;

        CompanionModel(@NonNull Companion companion) {
            html = companion.adUnit.html;
            clickThroughUrl = companion.adUnit.clickThrough;
        }
    }

    public static class Builder {

        @Nullable
        private VastMediaModel.Builder mediaModel;
        @Nullable
        private final IconModel iconModel;
        @Nullable
        private final CompanionModel companionAdModel;
        @NonNull
        private final List<TrackingEvent> trackings;

        private Builder(@NonNull VastModel model) {
            mediaModel = model.mediaModel == null ? null : model.mediaModel.newBuilder();
            iconModel = model.iconModel;
            companionAdModel = model.companionAdModel;
            trackings = model.trackings;
        }

        @NonNull
        public Builder setVastMediaModel(@NonNull Setter<VastMediaModel.Builder> setter) {
            if (mediaModel != null) {
                mediaModel = setter.set(mediaModel);
            }
            return this;
        }

        @NonNull
        public VastModel build() {
            return new VastModel(mediaModel == null ? null : mediaModel.build(), iconModel, companionAdModel, trackings);
        }
    }
}
