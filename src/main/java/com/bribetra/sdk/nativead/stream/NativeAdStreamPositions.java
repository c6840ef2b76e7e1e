/*
 * No ad network is reached from this build: serverConfig() has no server to ask and places no ad.
 */
package com.bribetra.sdk.nativead.stream;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Where ad slots sit in the final stream (content rows and ad slots together): at the predefined
 * positions, then, if a repeat frequency of 2 or more is set, every that many positions after the
 * last predefined one (from -1 when there is none). For example positions [3] and repeat 10 put
 * ad slots at 3, 13, 23, ...
 */
public class NativeAdStreamPositions {

    private final List<Integer> positions;
    private final int last;
    private final int repeat;

    private NativeAdStreamPositions(@NonNull List<Integer> positions, @Nullable Integer repeat) {
        this.positions = positions;
        this.last = positions.isEmpty() ? -1 : positions.get(positions.size() - 1);
        this.repeat = repeat != null && repeat > 1 ? repeat : 0;
    }

    /**
     * The positions the ad server would send; without a server there are none.
     */
    @NonNull
    public static NativeAdStreamPositions serverConfig() {
        return new Builder().build();
    }

    private int countAdsBefore(int finalPosition) {
        int count = 0;
        for (int position : this.positions) {
            if (position < finalPosition) count++;
        }
        if (this.repeat > 0 && finalPosition > this.last) {
            count += (finalPosition - this.last - 1) / this.repeat;
        }
        return count;
    }

    /**
     * Returns the content position at the given final position, or for an ad slot the content
     * position that follows it.
     */
    public int getMatchingPositionInContentStream(int finalPosition) {
        return finalPosition - this.countAdsBefore(finalPosition);
    }

    /**
     * Returns the final position of the given content position.
     */
    public int getMatchingPositionInFinalStream(int contentPosition) {
        int position = contentPosition;
        for (int adPosition : this.positions) {
            if (adPosition <= position) position++;
        }
        if (this.repeat > 0 && position > this.last) {
            // after the last predefined slot every block of repeat positions holds repeat - 1 rows
            int rowsAfterLast = position - this.last - 1;
            position = this.last + 1 + rowsAfterLast + rowsAfterLast / (this.repeat - 1);
        }
        return position;
    }

    public boolean isAd(int finalPosition) {
        if (this.positions.contains(finalPosition)) return true;
        return this.repeat > 0 && finalPosition > this.last && (finalPosition - this.last) % this.repeat == 0;
    }

    public static class Builder {

        private List<Integer> positions = new ArrayList<>();
        private Integer repeat = null;

        public Builder withPredefinedPositions(@NonNull List<Integer> positions) {
            this.positions = new ArrayList<>(positions);
            return this;
        }

        public Builder withRepeatFrequency(@Nullable Integer repeat) {
            this.repeat = repeat;
            return this;
        }

        public NativeAdStreamPositions build() {
            // sorted and without duplicates, as the position mapping expects
            return new NativeAdStreamPositions(new ArrayList<>(new TreeSet<>(this.positions)), this.repeat);
        }
    }
}
