package com.belbelix.sdk.vast.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The attributes of a VAST Creative element (id, adID, sequence), shared by its kinds.
 */
/* package */ abstract class BaseCreative {

    @Nullable
    final String id;
    @Nullable
    final Integer sequence;
    @Nullable
    final String adId;

    BaseCreative(@Nullable String id, @Nullable Integer sequence, @Nullable String adId) {
        this.id = id;
        this.sequence = sequence;
        this.adId = adId;
    }

    //----------------------------------------------------------------------------------------------
    /* package */ abstract static class BaseCreativeBuilder {

        @Nullable
        private String id;
        @Nullable
        private Integer sequence;
        @Nullable
        private String adId;

        BaseCreativeBuilder() {
        }

        BaseCreativeBuilder(@NonNull BaseCreative creative) {
            id = creative.id;
            sequence = creative.sequence;
            adId = creative.adId;
        }

        @NonNull
        BaseCreativeBuilder setId(@Nullable String id) {
            this.id = id;
            return self();
        }

        @NonNull
        BaseCreativeBuilder setAdId(@Nullable String adId) {
            this.adId = adId;
            return self();
        }

        @NonNull
        BaseCreativeBuilder setSequence(@Nullable Integer sequence) {
            this.sequence = sequence;
            return self();
        }

        @NonNull
        abstract BaseCreativeBuilder self();

        @Nullable
        protected abstract BaseCreative create(@Nullable String id, @Nullable Integer sequence, @Nullable String adId);

        @Nullable
        BaseCreative build() {
            return create(id, sequence, adId);
        }
    }
}
