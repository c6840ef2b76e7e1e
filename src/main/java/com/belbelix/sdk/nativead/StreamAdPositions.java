/*
 * Holds a snapshot of where ads sit in a stream: the content item count, the translator that marks
 * ad slots, placed ads keyed by adjusted position, and the free target slots derived from them.
 * Changes go through Builder, which copies the placed map, applies additions, removals, a new
 * count or a new translator, and recomputes targets in build(). Adjusted positions count both
 * content and ads, and getAdjustedCount and getOriginalPosition convert between the two
 * numberings. Lifecycle calls fan out to every placed ad.
 */
package com.belbelix.sdk.nativead;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Printer;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

class StreamAdPositions {

    /**
     * Returned by nextInsertionPosition when no free target follows the given position.
     */
    static final int NOT_FOUND = -1;

    /**
     * Number of content items, not counting ads.
     */
    private final int count;
    private final @Nullable
    StreamAdPositionTranslator positionTranslator;
    /**
     * Keys are adjusted positions, so each placed ad occupies one index of the combined list.
     */
    @NonNull
    private final SparseArrayCompat<TimedNativeAd> placedPositions;
    /**
     * Filled only by build(): positions the translator marks as ad slots that hold no placed ad
     * yet.
     */
    @NonNull
    private final SparseBooleanArray targetPositions;

    @VisibleForTesting
    StreamAdPositions(int count,
                      @Nullable StreamAdPositionTranslator positionTranslator,
                      @NonNull SparseArrayCompat<TimedNativeAd> placedPositions,
                      @NonNull SparseBooleanArray targetPositions) {

        this.count = count;
        this.placedPositions = placedPositions;
        this.positionTranslator = positionTranslator;
        this.targetPositions = targetPositions;
    }

    /**
     * Counts placed ads at positions strictly below maxPosition by probing each index, so the cost
     * grows with the position.
     */
    private int getCountAdPositions(int maxPosition) {
        int result = 0;

        for (int i = 0; i < maxPosition; i++) {
            if (isPlacedPosition(i)) {
                result++;
            }
        }

        return result;
    }


    /**
     * Tells every placed ad its activity was destroyed, then empties both maps, after which the
     * adjusted count equals count.
     */
    void destroy(@Nullable StreamAdPlacement.DataSourceCallback cacheCallback) {
        for (int i = placedPositions.size() - 1; i >= 0; i--) {
            final TimedNativeAd timedNativeAd = placedPositions.valueAt(i);
            if (timedNativeAd != null) {
                timedNativeAd.nativeAd.onActivityDestroyed();
            }
        }
        placedPositions.clear();
        targetPositions.clear();
    }


    /**
     * Only target keys whose value is true are printed.
     */
    void dump(@NonNull Printer printer, @NonNull String indent) {
        printer.println(indent + "StreamAdPositions (count:" + count + ") {" +
                Integer.toHexString(System.identityHashCode(this)) + "}");

        final List<Integer> keys = new ArrayList<>();
        if (targetPositions.size() > 0) {
            for (int i = 0; i < targetPositions.size(); i++) {
                final int key = targetPositions.keyAt(i);
                if (targetPositions.valueAt(i)) {
                    keys.add(key);
                }
            }
        }
        printer.println(indent + "  targetPositions: [" + TextUtils.join(",", keys) + "]");

        printer.println(indent + "  placedPositions (count:" + placedPositions.size() + "):");
        if (placedPositions.size() > 0) {
            for (int i = 0; i < placedPositions.size(); i++) {
                final TimedNativeAd timedNativeAd = placedPositions.valueAt(i);
                if (timedNativeAd != null) {
                    printer.println(indent + "    " + placedPositions.keyAt(i));
                    timedNativeAd.nativeAd.dump(printer, "    " + indent);
                }
            }
        }
    }

    int getAdjustedCount() {
        return count + placedPositions.size();
    }

    /**
     * Subtracts the ads placed before the position and clamps to 0..count-1: with ads at 2 and 5,
     * adjusted 6 maps to 4 and adjusted 2 maps to 2.
     */
    int getOriginalPosition(int adjustedPosition) {
        return Math.max(0, Math.min(count - 1, adjustedPosition - getCountAdPositions(adjustedPosition)));
    }

    @Nullable
    NativeAdImpl getPlacedAd(int forPosition) {
        final TimedNativeAd timedNativeAd = placedPositions.get(forPosition);
        return timedNativeAd == null ? null : timedNativeAd.nativeAd;
    }

    /**
     * Returns the internal array, not a copy; Builder clones it before editing.
     */
    @NonNull
    SparseArrayCompat<TimedNativeAd> getPlacedPositions() {
        return placedPositions;
    }

    boolean isPlacedPosition(int position) {
        return placedPositions.indexOfKey(position) >= 0;
    }

    boolean isTargetPosition(int position) {
        return targetPositions.get(position);
    }

    @NonNull
    Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Returns the smallest true target key greater than currentPosition, or NOT_FOUND when there
     * is none.
     */
    int nextInsertionPosition(int currentPosition) {
        int result = NOT_FOUND;
        final int targetPositionsSize = targetPositions.size();
        if (targetPositionsSize > 0) {
            for (int i = 0; i < targetPositionsSize; i++) {
                final int key = targetPositions.keyAt(i);
                if (!targetPositions.valueAt(i) || key <= currentPosition) {
                    continue;
                }

                if (result >= 0) {
                    result = Math.min(result, key);
                } else {
                    result = key;
                }
            }
        }

        return result;
    }

    /**
     * Forwards the pause to every placed ad; resume mirrors it.
     */
    void pause() {
        for (int i = placedPositions.size() - 1; i >= 0; i--) {
            final TimedNativeAd timedNativeAd = placedPositions.valueAt(i);
            if (timedNativeAd != null) {
                timedNativeAd.nativeAd.onActivityPaused();
            }
        }
    }

    void resume() {
        for (int i = placedPositions.size() - 1; i >= 0; i--) {
            final TimedNativeAd timedNativeAd = placedPositions.valueAt(i);
            if (timedNativeAd != null) {
                timedNativeAd.nativeAd.onActivityResumed();
            }
        }
    }

    /**
     * The timestamp comes from elapsedRealtime when the ad is placed, so it is monotonic, ignores
     * wall-clock changes and ranks ads for oldest-first eviction.
     */
    @VisibleForTesting
    static class TimedNativeAd {

        final long timestamp;
        @NonNull
        final NativeAdImpl nativeAd;


        TimedNativeAd(@NonNull final NativeAdImpl nativeAd) {
            this(nativeAd, SystemClock.elapsedRealtime());
        }

        @VisibleForTesting
        TimedNativeAd(@NonNull final NativeAdImpl nativeAd, long timestamp) {
            this.nativeAd = nativeAd;
            this.timestamp = timestamp;
        }
    }


    /**
     * Null fields mean unset; build() turns them into count 0 and an empty placed map.
     */
    static class Builder {

        @Nullable
        private Integer count;
        @Nullable
        private StreamAdPositionTranslator translator;
        @Nullable
        private SparseArrayCompat<TimedNativeAd> placedPositions;


        Builder() {
        }

        /**
         * Cloning the placed map keeps builder edits from altering the snapshot it came from.
         */
        private Builder(@NonNull StreamAdPositions positions) {
            this.count = positions.count;
            this.translator = positions.positionTranslator;
            this.placedPositions = positions.placedPositions.clone();
        }


        @NonNull
        Builder addPlacedAd(int position, @NonNull NativeAdImpl nativeAd) {
            if (placedPositions == null) {
                placedPositions = new SparseArrayCompat<>();
            }
            // Putting at a position that already holds an ad replaces that entry with a new
            // timestamp.
            placedPositions.put(position, new TimedNativeAd(nativeAd));

            return this;
        }

        /**
         * If the translator marks 3 and 7 with count 10 and an ad placed at 3, the loop covers
         * 0..10 and targets become {7}; a count of 0 or no translator gives no targets.
         */
        @NonNull
        StreamAdPositions build() {
            if (this.count == null) {
                this.count = 0;
            }
            if (this.placedPositions == null) {
                this.placedPositions = new SparseArrayCompat<>();
            }
            final int count = this.count;

            final SparseArrayCompat<TimedNativeAd> placedPositions = this.placedPositions;

            final SparseBooleanArray targetPositions = new SparseBooleanArray();
            if (count > 0 && translator != null) {
                for (int i = (count + placedPositions.size()) - 1; i >= 0; i--) {
                    if (translator.isAdPosition(i) && placedPositions.indexOfKey(i) < 0) {
                        targetPositions.put(i, true);
                    }
                }
            }

            return new StreamAdPositions(count, translator, placedPositions, targetPositions);
        }

        /**
         * Matches by the ad's id, removing every entry that shares it; walking backwards keeps the
         * unvisited indices valid after each removal.
         */
        @NonNull
        Builder removePlacedAd(@NonNull NativeAdImpl nativeAd, boolean allowAdDestroy) {
            if (placedPositions != null && placedPositions.size() > 0) {
                for (int i = placedPositions.size() - 1; i >= 0; i--) {
                    final TimedNativeAd timedNativeAd = placedPositions.valueAt(i);
                    if (timedNativeAd != null && timedNativeAd.nativeAd.id.equals(nativeAd.id)) {
                        if (allowAdDestroy) {
                            timedNativeAd.nativeAd.onActivityDestroyed();
                        }
                        placedPositions.remove(placedPositions.keyAt(i));
                    }
                }
            }

            return this;
        }

        /**
         * A null count is later built as 0.
         */
        @NonNull
        Builder setCount(@Nullable Integer count) {
            this.count = count;
            return this;
        }

        @NonNull
        Builder setPositionTranslator(@Nullable StreamAdPositionTranslator translator) {
            this.translator = translator;
            return this;
        }
    }
}
