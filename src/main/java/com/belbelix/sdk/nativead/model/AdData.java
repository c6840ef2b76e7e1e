package com.belbelix.sdk.nativead.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.vast.domain.VastMediaModel;
import com.belbelix.sdk.vast.domain.VastModel;

/**
 * A native ad as the native adapter renders it: the server's native data with its images, and its
 * VAST video tag (the document and, once read, its model).
 */
public class AdData {

    @NonNull
    public final NativeAdData.AdData coreAdData;
    @Nullable
    public final VastTag vastTag;

    private AdData(@NonNull NativeAdData.AdData coreAdData, @Nullable VastTag vastTag) {
        this.coreAdData = coreAdData;
        this.vastTag = vastTag;
    }

    @Nullable
    public VastModel getVastModel() {
        return vastTag == null ? null : vastTag.vast;
    }

    @Nullable
    public VastMediaModel getMediaModel() {
        final VastModel vast = getVastModel();
        return vast == null ? null : vast.mediaModel;
    }

    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        @NonNull
        private final NativeAdData.AdData coreAdData;
        @Nullable
        private VastTag.Builder vastTag;

        /**
         * The VAST tag is the native data's VAST document (or its URL), not read yet.
         */
        public Builder(@NonNull NativeAdData.AdData coreAdData) {
            this.coreAdData = coreAdData;
            vastTag = coreAdData.vast == null ? null : new VastTag.Builder(coreAdData.vast);
        }

        private Builder(@NonNull AdData adData) {
            coreAdData = adData.coreAdData;
            vastTag = adData.vastTag == null ? null : new VastTag.Builder(adData.vastTag);
        }

        /**
         * Changes the VAST tag, when there is one.
         */
        @NonNull
        public Builder setVastTag(@NonNull NativeAdData.Setter<VastTag.Builder> setter) {
            if (vastTag != null) {
                vastTag = setter.set(vastTag);
            }
            return this;
        }

        @NonNull
        public AdData build() {
            return new AdData(coreAdData, vastTag == null ? null : vastTag.build());
        }
    }

    public static class VastTag {

        @NonNull
        public final String xml;
        @Nullable
        public final VastModel vast;

        private VastTag(@NonNull String xml, @Nullable VastModel vast) {
            this.xml = xml;
            this.vast = vast;
        }

        public static class Builder {

            @NonNull
            private final String xml;
            @Nullable
            private VastModel vast;

            private Builder(@NonNull String xml) {
                this.xml = xml;
            }

            private Builder(@NonNull VastTag tag) {
                xml = tag.xml;
                vast = tag.vast;
            }

            /**
             * Puts the model read from the tag's document.
             */
            @NonNull
            public Builder setVast(@Nullable VastModel vast) {
                this.vast = vast;
                return this;
            }

            /**
             * Changes the model, when there is one.
             */
            @NonNull
            public Builder setVast(@NonNull VastModel.Setter<VastModel.Builder> setter) {
                if (vast != null) {
                    vast = setter.set(vast.newBuilder()).build();
                }
                return this;
            }

            @NonNull
            public VastTag build() {
                return new VastTag(xml, vast);
            }
        }
    }
}
