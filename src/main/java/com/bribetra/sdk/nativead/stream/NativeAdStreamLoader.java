/*
 * No ad network is reached from this build: the pool never has an ad, so no slot is ever filled
 * and the stream holds the content rows only.
 */
package com.bribetra.sdk.nativead.stream;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bribetra.sdk.nativead.pool.NativeAdLoadingPool;
import com.bribetra.sdk.nativead.pool.NativeAdWrapper;

/**
 * Fills the ad slots of the stream from the pool. Stream-origin positions are final-stream
 * positions of {@link NativeAdStreamPositions}; adapter positions count only filled slots, which
 * here are none.
 */
public class NativeAdStreamLoader {

    public interface EventListener {

        void onAdLoaded(int streamOriginPosition, NativeAdWrapper ad);

        void onAdRemoved(int streamOriginPosition, NativeAdWrapper ad, int streamFinalPosition);
    }

    private final NativeAdStreamPositions positions;
    private EventListener eventListener = null;

    public NativeAdStreamLoader(@NonNull NativeAdLoadingPool pool, @NonNull NativeAdStreamPositions positions) {
        this.positions = positions;
    }

    public void destroy() {
        this.eventListener = null;
    }

    /**
     * No ad is ever loaded, so there is none at any position.
     */
    @Nullable
    public NativeAdWrapper getAd(int streamOriginPosition) {
        return null;
    }

    /**
     * Number of filled ad slots among the rows of that many content items.
     */
    public int getNbAds(int contentItemCount) {
        return 0;
    }

    /**
     * Adapter position of a stream-origin position: with no slot filled, that of its content row.
     */
    public int getPosition(int streamOriginPosition) {
        return this.positions.getMatchingPositionInContentStream(streamOriginPosition);
    }

    /**
     * Stream-origin position of an adapter position: with no slot filled, every adapter row is the
     * content row of the same index.
     */
    public int getRealPosition(int position) {
        return this.positions.getMatchingPositionInFinalStream(position);
    }

    /**
     * No ad is displayed, so there is nothing to remove.
     */
    public void removeAllDisplayedAds() {
    }

    public void setEventListener(@Nullable EventListener listener) {
        this.eventListener = listener;
    }
}
