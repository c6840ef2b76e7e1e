/*
 * Decides which ads from a StreamAdSource appear at which adjusted positions of a content stream,
 * and keeps that assignment as a StreamAdPositions snapshot that is replaced whenever it changes.
 * Callers supply the content count, a position translator and the visible range; each of these,
 * and the source's onAdsAvailable, requests a placement pass that is posted to a Handler and
 * coalesced by two flags. A pass fills free target slots in and just past the visible range from
 * the source's queue. It then evicts ads beyond the end of the list and the oldest ads outside the
 * range past a heap-based cap, and notifies the Listener.
 */
package com.belbelix.sdk.nativead;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.SparseArrayCompat;
import android.util.Printer;

import com.belbelix.sdk.base.InFeedAdPoolSettings;
import com.belbelix.sdk.nativead.listeners.NativeAdCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

class StreamAdPlacement
        implements StreamAdSource.Listener {

    /**
     * Upper bound on placed ads kept, with ads in the visible range counted first, computed once
     * per class load from the process heap limit.
     */
    private static final int MAX = countMaxAds(Runtime.getRuntime().maxMemory());

    @Nullable
    private final NativeAdCallback callback;

    @NonNull
    private final StreamAdSource adSource;
    @VisibleForTesting
    @NonNull
    StreamAdPositions adPositions;
    /**
     * The bounds set here decide both which slots a pass fills and which placed ads are shielded
     * from age-based eviction; end is exclusive.
     */
    @NonNull
    @VisibleForTesting
    final VisibleRange visibleRange;

    @NonNull
    private final Handler handler;
    @NonNull
    private final Runnable runnable;
    @NonNull
    private final DataSourceCallback dataSourceCallback;
    @Nullable
    private Listener listener;

    /**
     * needsPlacement stays true from posting a pass until it finishes; deferredPlacement records
     * any request that arrives meanwhile, so only one extra pass follows however many requests
     * came in.
     */
    private boolean needsPlacement;
    private boolean deferredPlacement;

    /**
     * Random per instance; dump prints it to tell placements apart.
     */
    @NonNull
    public final String id;


    @UiThread
    StreamAdPlacement(@NonNull StreamAdSource adSource,
                      @Nullable NativeAdCallback callback,
                      boolean hasDynamicTemplate,
                      @Nullable NativeAdConfig nativeAdConfig) {

        this.callback = callback;
        this.id = UUID.randomUUID().toString();

        // The source is configured before it is stored, so it already has its template and config
        // when the first ad is loaded.
        adSource.setDynamicTemplate(hasDynamicTemplate);
        adSource.setNativeAdConfig(nativeAdConfig);

        this.adSource = adSource;
        // A Handler built without a looper binds to the constructing thread's looper, which is why
        // construction is marked UiThread; passes then run on that thread.
        this.handler = new Handler();
        this.runnable = new Runnable() {
            @Override
            public void run() {
                performPlaceAdsInRange();
            }
        };
        // Lets the positions snapshot ask whether the source still holds an ad; it is handed to
        // adPositions.destroy.
        this.dataSourceCallback = new DataSourceCallback() {
            @Override
            public boolean isViewInCache(@NonNull final NativeAdImpl nativeAd) {
                return adSource.hasAd(nativeAd);
            }
        };
        // Starts empty with count 0 and no translator, so build() yields no target slots until
        // setCount and setPositionTranslator supply both.
        this.adPositions = new StreamAdPositions.Builder().build();
        this.visibleRange = new VisibleRange();
    }

    /**
     * One ad per whole 6 MiB of heap, since the long division truncates before rounding, then
     * clamped to 5..50: 256 MiB gives 42, 16 MiB gives 2 raised to 5, 512 MiB gives 85 lowered to
     * 50.
     */
    @VisibleForTesting
    static int countMaxAds(long maxMemory) {
        int maxAds = Math.round(maxMemory / (6 * 1024 * 1024));

        if (maxAds < 5) {
            maxAds = 5;
        } else if (maxAds > 50) {
            maxAds = 50;
        }

        return maxAds;
    }

    /**
     * Keeps the entries of toFilter whose ad is not in skipped, preserving their order; membership
     * uses the collection's contains, which for the sets passed here relies on NativeAdImpl equals
     * and hashCode.
     */
    @NonNull
    @VisibleForTesting
    static List<StreamAdPositions.TimedNativeAd> excludeSkipped(
            @NonNull Collection<StreamAdPositions.TimedNativeAd> toFilter,
            @NonNull final Collection<NativeAdImpl> skipped) {

        final List<StreamAdPositions.TimedNativeAd> retained = new LinkedList<>();

        for (StreamAdPositions.TimedNativeAd timedNativeAd : toFilter) {
            if (!skipped.contains(timedNativeAd.nativeAd)) {
                retained.add(timedNativeAd);
            }
        }

        return retained;
    }

    /**
     * Returns the oldest ads to drop so that only size entries remain; a sorted copy is used, so
     * list is untouched. Five entries with size 3 yield the two oldest; size 0 yields all; a
     * negative size or a list already within size yields an empty set.
     */
    @NonNull
    @VisibleForTesting
    static Collection<NativeAdImpl> filterUntil(@NonNull List<StreamAdPositions.TimedNativeAd> list,
                                                @NonNull Comparator<StreamAdPositions.TimedNativeAd> comparator,
                                                int size) {

        final Set<NativeAdImpl> superfluous = new LinkedHashSet<>();

        if (size >= 0 && list.size() > size) {
            final List<StreamAdPositions.TimedNativeAd> sorted = new LinkedList<>(list);
            Collections.sort(sorted, comparator);
            do {
                superfluous.add(sorted.remove(0).nativeAd);
            } while (sorted.size() > size);
        }

        return superfluous;
    }

    /**
     * Runs from the handler; needsPlacement is false here only if destroy ran after the post, so
     * nothing is placed then.
     */
    private void performPlaceAdsInRange() {
        //check if it can proceed
        if (!needsPlacement) {
            return;
        }

        //perform placement
        placeAdsInRange();

        //reset flags
        needsPlacement = false;

        //check if there is a pending call
        if (deferredPlacement) {
            deferredPlacement = false;

            // needsPlacement was cleared just above, so this posts a fresh pass instead of
            // deferring again.
            tryPlaceAds();
        }
    }

    // Starting at the beginning of the visible range, find the next
    // position in the list that we should try inserting an ad at.
    // If there is, grab an ad and place it. (If there is no ad, stop)
    // While the end of the range is below the adjusted count minus two,
    // make the range bigger by 1.
    // Repeat.
    // Once the ads are placed, remove the placed ads that are no longer needed.
    private void placeAdsInRange() {
        int position = visibleRange.start;
        int range = visibleRange.end;
        // count is the last position eligible for an ad. Each placed ad pushes content down, so
        // count grows by one while below the committed snapshot's adjusted count minus two. With
        // range 0..10 and free targets 3 and 10, count starts at 9, the ad at 3 raises it to 10
        // and position 10 is filled too.
        int count = range - 1;
        boolean hasChanges = false;
        // Work happens on a copy so the committed snapshot stays unchanged until the end of the
        // pass.
        StreamAdPositions updated = adPositions.newBuilder().build();
        // nextInsertionPosition returns NOT_FOUND when no free target lies after the current
        // position, which ends the loop.
        while (position <= count && position != StreamAdPositions.NOT_FOUND) {
            if (updated.isTargetPosition(position)) {
                final NativeAdImpl nativeAd = adSource.dequeueAd();
                if (nativeAd == null) {
                    //no ad for dequeue: keep the ads placed so far
                    break;
                }
                // Each rebuild recomputes the target slots over the longer adjusted length, so the
                // slot just filled is no longer a target.
                updated = updated.newBuilder().addPlacedAd(position, nativeAd).build();
                if (count < adPositions.getAdjustedCount() - 2) {
                    count++;
                }
                hasChanges = true;
            }
            position = updated.nextInsertionPosition(position);
        }

        // find ads that shouldn't be on view anymore
        Collection<NativeAdImpl> superfluousAds = getNativeAdsForRemove(updated.getPlacedPositions());
        if (!superfluousAds.isEmpty()) {
            StreamAdPositions.Builder toUpdate = updated.newBuilder();
            for (NativeAdImpl impl : superfluousAds) {
                // An ad is destroyed only when the source no longer holds it; one still in the
                // source's cache stays alive.
                toUpdate.removePlacedAd(impl, !adSource.hasAd(impl));
            }
            updated = toUpdate.build();
            hasChanges = true;
        }

        // The snapshot is committed and the listener is called only when a slot was filled or an
        // ad removed.
        if (hasChanges) {
            adPositions = updated;
            if (listener != null) {
                listener.onAdSetChanged();
            }
        }
    }

    /**
     * Coalesces requests: at most one pass is pending, and later requests only set the deferred
     * flag.
     */
    private void tryPlaceAds() {
        if (needsPlacement) {
            deferredPlacement = true;

            return;
        }

        needsPlacement = true;

        handler.post(runnable);
    }


    /**
     * Flags are cleared and the queued pass is removed first, so no placement runs against the
     * cleared source.
     */
    void destroy() {
        needsPlacement = false;
        deferredPlacement = false;
        handler.removeCallbacks(runnable);
        adSource.clear();
        adPositions.destroy(dataSourceCallback);
    }

    void dump(@NonNull Printer printer, @NonNull String indent) {
        printer.println(indent + "StreamAdPlacement (" + id + ") {" +
                Integer.toHexString(System.identityHashCode(this)) + "}");
        visibleRange.dump(printer, indent + "  ");
        adSource.dump(printer, indent + "  ");
        adPositions.dump(printer, indent + "  ");
    }

    int getAdjustedCount() {
        return adPositions.getAdjustedCount();
    }

    /**
     * Returns ads placed past the last adjusted index, plus the oldest ads outside the visible
     * range once the total exceeds MAX. With MAX 5, two ads in range and six placed in all, the
     * four outside may keep three, so the oldest one is returned.
     */
    @NonNull
    @VisibleForTesting
    Collection<NativeAdImpl> getNativeAdsForRemove(@NonNull SparseArrayCompat<StreamAdPositions.TimedNativeAd> placedAdPositions) {
        final Set<NativeAdImpl> adsInRange = new LinkedHashSet<>();
        final Set<StreamAdPositions.TimedNativeAd> allAds = new LinkedHashSet<>(placedAdPositions.size());
        final Set<NativeAdImpl> outOfRangeAds = new LinkedHashSet<>();
        for (int i = placedAdPositions.size() - 1; i >= 0; i--) {
            final int position = placedAdPositions.keyAt(i);
            final StreamAdPositions.TimedNativeAd timedNativeAd = placedAdPositions.valueAt(i);
            if (position > adPositions.getAdjustedCount() - 1) {
                outOfRangeAds.add(timedNativeAd.nativeAd);
            }
            if (visibleRange.start <= position && position < visibleRange.end) {
                adsInRange.add(timedNativeAd.nativeAd);
            }
            allAds.add(timedNativeAd);
        }
        // If the range alone holds more than MAX ads the size is negative, and filterUntil then
        // returns nothing on age grounds.
        Collection<NativeAdImpl> outOfOrderAds = filterUntil(
                excludeSkipped(allAds, adsInRange),
                new TimedNativeAdComparator(),
                MAX - adsInRange.size()
        );
        outOfOrderAds.addAll(outOfRangeAds);
        return outOfOrderAds;
    }

    int getOriginalPosition(int position) {
        return adPositions.getOriginalPosition(position);
    }

    @Nullable
    NativeAdImpl getPlacedAd(int position) {
        return adPositions.getPlacedAd(position);
    }

    boolean isPlacedPosition(int position) {
        return adPositions.isPlacedPosition(position);
    }

    /**
     * Passing this as the listener routes onAdsAvailable back here, which schedules a pass.
     */
    void loadAd() {
        adSource.loadAd(callback, this);
    }

    @Override
    public void onAdsAvailable() {
        tryPlaceAds();
    }

    /**
     * Null settings leave the source as it was.
     */
    void setAdPoolSettings(@Nullable InFeedAdPoolSettings adPoolSettings) {
        if (adPoolSettings != null) {
            adSource.setSettings(adPoolSettings.adUnitTtlMillis, adPoolSettings.capacity);
        }
    }

    /**
     * Rebuilding with the new count recomputes the target slots before the pass is scheduled.
     */
    void setCount(int count) {
        adPositions = adPositions.newBuilder().setCount(count).build();
        tryPlaceAds();
    }

    void setListener(@NonNull Listener listener) {
        this.listener = listener;
    }

    void setPositionTranslator(@Nullable StreamAdPositionTranslator positionTranslator) {
        adPositions = adPositions.newBuilder().setPositionTranslator(positionTranslator).build();
        tryPlaceAds();
    }

    void setVisibleRange(int start, int end) {
        visibleRange.set(start, end);
        tryPlaceAds();
    }


    /**
     * Called after a pass commits a changed snapshot, on the handler's thread.
     */
    interface Listener {

        void onAdSetChanged();
    }

    /**
     * Orders entries by ascending timestamp, oldest first, which makes filterUntil evict the
     * oldest ads.
     */
    @VisibleForTesting
    static class TimedNativeAdComparator implements Comparator<StreamAdPositions.TimedNativeAd> {
        @Override
        public int compare(StreamAdPositions.TimedNativeAd o1, StreamAdPositions.TimedNativeAd o2) {
            if (o1.timestamp < o2.timestamp) {
                return -1;
            }

            if (o1.timestamp > o2.timestamp) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * set(-5, 300) gives start 0 and end 100: start is raised to 0 and the span is capped at 100
     * positions.
     */
    static class VisibleRange {

        private static final int MIN = 0;
        private static final int MAX = 100;

        private int start;
        private int end;


        @VisibleForTesting
        void set(int start, int end) {
            this.start = Math.max(start, MIN);
            this.end = Math.min(end, this.start + MAX);
        }

        void dump(@NonNull Printer printer, @NonNull String indent) {
            printer.println(indent + "VisibleRange (start:" + start + ", end:" + end + ")");
        }
    }


    interface DataSourceCallback {
        boolean isViewInCache(@NonNull NativeAdImpl nativeAd);
    }
}
