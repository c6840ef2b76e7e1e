package com.belbelix.sdk.nativeassets.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belbelix.sdk.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native ad as the ad server sends it: texts, images (drawn once loaded), rating, AdChoices,
 * the destination a click opens and its video's VAST document or the URL of one.
 * <pre>
 * {"title", "text", "callToAction", "clickUrl", "icon": {"url", "width", "height"}, "image": {..},
 *  "starRating": {"value", "scale"}, "adChoice": {"iconUrl", "clickUrl"}, "vast"}
 * </pre>
 */
public class NativeAdData implements NativeAssets {

    /**
     * Changes a builder in place of a copy.
     */
    public interface Setter<T> {
        @NonNull
        T set(@NonNull T builder);
    }

    @NonNull
    public final AdData adData;
    @Nullable
    public final String destinationUrl;

    private NativeAdData(@NonNull AdData adData, @Nullable String destinationUrl) {
        this.adData = adData;
        this.destinationUrl = destinationUrl;
    }

    @NonNull
    public static NativeAdData fromJson(@NonNull JSONObject json) throws JSONException {
        final JSONObject choice = json.optJSONObject("adChoice");
        final AdData adData = new AdData(image(json.optJSONObject("icon")), image(json.optJSONObject("image")),
                string(json, "text"), json.getString("title"), string(json, "callToAction"),
                json.has("starRating") ? new AdData.Rating(json.getJSONObject("starRating").optDouble("scale", 5),
                        json.getJSONObject("starRating").getDouble("value")) : null,
                choice == null ? null : new AdChoice(new AdData.Image(string(choice, "iconUrl"), null, null),
                        string(choice, "clickUrl")), string(json, "vast"));
        return new NativeAdData(adData, string(json, "clickUrl"));
    }

    @Nullable
    private static String string(@NonNull JSONObject json, @NonNull String name) {
        return json.isNull(name) ? null : json.optString(name, null);
    }

    @Nullable
    private static AdData.Image image(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        return new AdData.Image(string(json, "url"), null, json.has("width") && json.has("height")
                ? new AdData.Image.Size(json.optInt("width"), json.optInt("height")) : null);
    }

    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Nullable
    public AdChoice getAdChoice() {
        return adData.adChoice;
    }

    public void openDestinationUrl(@NonNull Context context) {
        if (TextUtils.isEmpty(destinationUrl)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(destinationUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.error("Cannot open " + destinationUrl);
        }
    }

    public static class Builder {

        @Nullable
        private AdData adData;
        @Nullable
        private final String destinationUrl;

        private Builder(@NonNull NativeAdData data) {
            adData = data.adData;
            destinationUrl = data.destinationUrl;
        }

        @NonNull
        public Builder setAdData(@Nullable AdData adData) {
            this.adData = adData;
            return this;
        }

        /**
         * Null without ad data.
         */
        @Nullable
        public NativeAdData build() {
            return adData == null ? null : new NativeAdData(adData, destinationUrl);
        }
    }

    public static class AdData {

        @Nullable
        public final Image icon;
        @Nullable
        public final Image image;
        @Nullable
        public final String text;
        @NonNull
        public final String title;
        @Nullable
        public final String callToAction;
        @Nullable
        public final Rating starRating;
        @Nullable
        public final AdChoice adChoice;
        @Nullable
        public final String vast;

        public AdData(@Nullable Image icon, @Nullable Image image, @Nullable String text, @NonNull String title,
                      @Nullable String callToAction, @Nullable Rating starRating, @Nullable AdChoice adChoice,
                      @Nullable String vast) {
            this.icon = icon;
            this.image = image;
            this.text = text;
            this.title = title;
            this.callToAction = callToAction;
            this.starRating = starRating;
            this.adChoice = adChoice;
            this.vast = vast;
        }

        public static class Image {

            @Nullable
            public final String url;
            @Nullable
            public final Drawable drawable;
            @Nullable
            public final Size sizePixels;

            public Image(@Nullable String url, @Nullable Drawable drawable, @Nullable Size sizePixels) {
                this.url = url;
                this.drawable = drawable;
                this.sizePixels = sizePixels;
            }

            public static class Size {
                public final int width;
                public final int height;

                public Size(int width, int height) {
                    this.width = width;
                    this.height = height;
                }
            }
        }

        public static class Rating {
            public final double scale;
            public final double value;

            public Rating(double scale, double value) {
                this.scale = scale;
                this.value = value;
            }
        }

        public static class Builder {

            @Nullable
            private Image icon;
            @Nullable
            private Image image;
            @Nullable
            private AdChoice adChoice;
            @NonNull
            private final AdData data;

            public Builder(@NonNull AdData data) {
                this.data = data;
                icon = data.icon;
                image = data.image;
                adChoice = data.adChoice;
            }

            @NonNull
            public Builder setIcon(@Nullable Image icon) {
                this.icon = icon;
                return this;
            }

            @NonNull
            public Builder setImage(@Nullable Image image) {
                this.image = image;
                return this;
            }

            @NonNull
            public Builder setAdChoice(@Nullable AdChoice adChoice) {
                this.adChoice = adChoice;
                return this;
            }

            @NonNull
            public AdData build() {
                return new AdData(icon, image, data.text, data.title, data.callToAction, data.starRating, adChoice, data.vast);
            }
        }
    }
}
