/*
 * Wraps a content RecyclerView.Adapter and interleaves native ads with its rows, so the
 * RecyclerView sees one combined list. Each list position is mapped through
 * NativeAdStreamLoader.getRealPosition and then NativeAdStreamPositions. The result is either an
 * ad slot, drawn by a NativeAdRecycleViewViewHolder with the loader's ad, or a content position
 * forwarded to the wrapped adapter. The loader reports ad arrivals and removals through a listener
 * that becomes item insert and remove notifications. AdPositionTracker is told of every position
 * requested and bound, and AdRefresher works from that tracker and the attached RecyclerView.
 * Observers registered here are also wrapped onto the content adapter, so content changes are
 * restated in combined-list positions.
 */
package com.bribetra.sdk.nativead.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bribetra.sdk.nativead.NativeAdViewBinding;
import com.bribetra.sdk.nativead.pool.NativeAdLoadingPool;
import com.bribetra.sdk.nativead.pool.NativeAdWrapper;
import com.bribetra.sdk.nativead.recycler.helper.AdPositionTracker;
import com.bribetra.sdk.nativead.recycler.helper.AdRefresher;
import com.bribetra.sdk.nativead.recycler.logging.ErrorLogger;
import com.bribetra.sdk.nativead.stream.NativeAdStreamLoader;
import com.bribetra.sdk.nativead.stream.NativeAdStreamPositions;
import com.bribetra.sdk.nativead.view.NativeAdViewHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NativeAdRecyclerViewAdapter is an adapter that enhances your RecyclerView adapter to add native ads within the content list
 * The exact location of the native ads are defined by the {@link NativeAdStreamPositions} set in the {@link NativeAdRecyclerViewAdapter#NativeAdRecyclerViewAdapter(Context, RecyclerView.Adapter, NativeAdViewBinding, NativeAdStreamPositions)}
 */
public class NativeAdRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Turns loader events into RecyclerView notifications. An event whose position lies outside
     * the current combined item count produces no notification.
     */
    private final NativeAdStreamLoader.EventListener streamEventListener = new NativeAdStreamLoader.EventListener() {
        @Override
        public void onAdLoaded(int streamOriginPosition, NativeAdWrapper ad) {

            // get the item position of the loaded ad in the final adapter stream
            int realPosition = NativeAdRecyclerViewAdapter.this.streamLoader.getPosition(streamOriginPosition);

            // check that the displayed ad is not out of the adapter bounds
            if (realPosition < 0 || realPosition >= NativeAdRecyclerViewAdapter.this.getItemCount()) {
                return;
            }

            NativeAdRecyclerViewAdapter.this.notifyItemInserted(realPosition);
        }

        @Override
        public void onAdRemoved(int streamOriginPosition, NativeAdWrapper ad, int streamFinalPosition) {

            // check that the removed ad is not out of the adapter bounds
            if (streamFinalPosition < 0 || streamFinalPosition >= NativeAdRecyclerViewAdapter.this.getItemCount()) {
                return;
            }

            NativeAdRecyclerViewAdapter.this.notifyItemRemoved(streamFinalPosition);
        }
    };
    private Context context = null;
    private RecyclerView.Adapter<T> contentAdapter;
    private NativeAdStreamPositions positions;
    private NativeAdStreamLoader streamLoader = null;
    private RecyclerView recyclerView = null;
    private AdPositionTracker<T> displayTracker = null;
    private AdRefresher<T> adRefresher = null;
    private NativeAdViewBinding binding = null;
    /**
     * One wrapper per observer registered on this adapter, kept so unregistering can detach the
     * matching wrapper from the content adapter. Guarded by locking the map itself.
     */
    private Map<RecyclerView.AdapterDataObserver, DataObserverWrapper> observerWrappers = new HashMap<>();

    /**
     * Takes ad positions from NativeAdStreamPositions.serverConfig().
     */
    public NativeAdRecyclerViewAdapter(Context context, RecyclerView.Adapter<T> adapter, NativeAdViewBinding binding) {
        this(context, adapter, binding, NativeAdStreamPositions.serverConfig());
    }

    /**
     * Takes the pool returned by NativeAdLoadingPool.getInstance(context).
     */
    public NativeAdRecyclerViewAdapter(Context context, RecyclerView.Adapter<T> adapter, NativeAdViewBinding binding, NativeAdStreamPositions positions) {
        this(context, adapter, binding, positions, NativeAdLoadingPool.getInstance(context));
    }

    /**
     * All five arguments are required; any null throws IllegalArgumentException. The event
     * listener is set on the loader before the tracker is built on it. The refresher gets this
     * adapter along with the same loader and tracker.
     */
    public NativeAdRecyclerViewAdapter(Context context, RecyclerView.Adapter<T> adapter, NativeAdViewBinding binding, NativeAdStreamPositions positions, NativeAdLoadingPool loadingPool) {
        super();
        if (context == null) throw new IllegalArgumentException("context must not be null");
        if (adapter == null) throw new IllegalArgumentException("adapter must not be null");
        if (positions == null) throw new IllegalArgumentException("positions must not be null");
        if (binding == null) throw new IllegalArgumentException("binding must not be null");
        if (loadingPool == null) throw new IllegalArgumentException("loadingPool must not be null");
        this.context = context;
        this.positions = positions;
        this.binding = binding;
        this.contentAdapter = adapter;
        this.streamLoader = new NativeAdStreamLoader(loadingPool, this.positions);
        this.streamLoader.setEventListener(this.streamEventListener);
        this.displayTracker = new AdPositionTracker<>(this.streamLoader);
        this.adRefresher = new AdRefresher<>(this, this.streamLoader, this.displayTracker);
    }

    /**
     * Receives the adapted stream position, not the adapter position, and shows the loader's ad
     * for it. A holder of another class, or a failing lookup, is logged and reported instead of
     * thrown.
     */
    private void bindAdView(RecyclerView.ViewHolder holder, int position) {
        try {
            ((NativeAdRecycleViewViewHolder) holder).update(this.streamLoader.getAd(position));
        } catch (Throwable t) {
            ErrorLogger.log("NativeAdRecyclerViewAdapter.onBindNativeAdRecyclerViewViewHolder", t);
            ErrorReportingHelper.report("NativeAdRecyclerViewAdapter.onBindNativeAdRecyclerViewViewHolder", t);
        }
    }

    /**
     * Destroys the adapter and its stream loader
     */
    public synchronized void destroy() {
        // Drops the RecyclerView reference and destroys the loader. Failures are only logged, not
        // reported.
        try {
            this.recyclerView = null;
            this.streamLoader.destroy();
        } catch (Throwable t) {
            ErrorLogger.log("NativeAdRecyclerViewAdapter.dismiss", t);
        }
    }

    /**
     * Returns the adapted position in the final stream of the original content position
     */
    public int getAdaptedPosition(int originalPosition) {
        // Maps a content index to its slot in the ad-aware stream, then through the loader to an
        // adapter position; this is the reverse of getOriginalPosition.
        int streamPosition = this.positions.getMatchingPositionInFinalStream(originalPosition);
        return this.streamLoader.getPosition(streamPosition);
    }

    @Override
    public int getItemCount() {
        // Ads are counted for the current content size. For example, with 10 content items and
        // getNbAds(10) returning 2, the list has 12 items.
        int nbContentItems = this.contentAdapter.getItemCount();
        int nbAds = this.streamLoader.getNbAds(nbContentItems);
        return nbContentItems + nbAds;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The tracker hears of a requested position here as well as in onBindViewHolder.
        this.displayTracker.onItemRequested(position);
        int itemAdaptedPosition = this.streamLoader.getRealPosition(position);
        if (this.positions.isAd(itemAdaptedPosition)) {
            // Single view type for every ad row, and onCreateViewHolder keys on it. The content
            // adapter's own view types must never equal this value.
            return -42000042;
        } else {
            int contentPosition = this.positions.getMatchingPositionInContentStream(itemAdaptedPosition);
            return this.contentAdapter.getItemViewType(contentPosition);
        }
    }

    /**
     * Returns the original position of the view item in the injected adapter (the content data)
     */
    public int getOriginalPosition(int position) {
        int itemAdaptedPosition = this.streamLoader.getRealPosition(position);
        return this.positions.getMatchingPositionInContentStream(itemAdaptedPosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.contentAdapter.onAttachedToRecyclerView(recyclerView);
        // Stored, and passed to the refresher; onDetachedFromRecyclerView resets both to null.
        this.recyclerView = recyclerView;
        this.adRefresher.setRecyclerView(recyclerView);
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // see #onBindViewHolder(ViewHolder, int, List<Object>)
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The tracker sees the request before binding and onItemBound after it, in that order for
        // every bound row.
        this.displayTracker.onItemRequested(position);
        int itemAdaptedPosition = this.streamLoader.getRealPosition(position);
        if (this.positions.isAd(itemAdaptedPosition)) {
            this.bindAdView(holder, itemAdaptedPosition);
        } else {
            // Raw types let the generic holder and payloads reach the content adapter, which is
            // typed with T. Content holders come from that adapter's own onCreateViewHolder.
            int contentPosition = this.positions.getMatchingPositionInContentStream(itemAdaptedPosition);
            ((RecyclerView.Adapter) this.contentAdapter).onBindViewHolder(holder, contentPosition, (List) payloads);
        }
        this.displayTracker.onItemBound(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the ad constant belongs to the content adapter. Ad rows get a
        // new NativeAdViewHolder built from the binding and inflated into the parent.
        if (viewType != -42000042) {
            return this.contentAdapter.onCreateViewHolder(parent, viewType);
        } else {
            NativeAdViewHolder holder = new NativeAdViewHolder(this.binding);
            holder.inflateView(this.context, parent);
            return new NativeAdRecycleViewViewHolder(holder);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.contentAdapter.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
        this.adRefresher.setRecyclerView(null);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Ad holders answer false, which tells RecyclerView not to reuse the view. Content holders
        // return the content adapter's answer.
        if (!(holder instanceof NativeAdRecycleViewViewHolder)) {
            return ((RecyclerView.Adapter) this.contentAdapter).onFailedToRecycleView(holder);
        } else {
            return false;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Window and recycle events for ad holders are not forwarded, since the content adapter
        // never created them.
        if (!(holder instanceof NativeAdRecycleViewViewHolder)) {
            ((RecyclerView.Adapter) this.contentAdapter).onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof NativeAdRecycleViewViewHolder)) {
            ((RecyclerView.Adapter) this.contentAdapter).onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof NativeAdRecycleViewViewHolder)) {
            ((RecyclerView.Adapter) this.contentAdapter).onViewRecycled(holder);
        }
    }

    /**
     * Refresh the displayed ads in the view
     */
    public synchronized void refreshAds() {
        this.adRefresher.refresh();
    }

    /**
     * Removes all currently displayed ads
     */
    public void refreshAllAds() {
        try {
            // Failures are logged but not reported.
            this.streamLoader.removeAllDisplayedAds();
        } catch (Throwable t) {
            ErrorLogger.log("NativeAdRecyclerViewAdapter.refreshAllAds", t);
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The observer is registered on this adapter first. Then, once per observer, a wrapper is
        // registered on the content adapter; repeating the call does not add a second wrapper.
        super.registerAdapterDataObserver(observer);
        synchronized (this.observerWrappers) {
            if (!this.observerWrappers.containsKey(observer)) {
                DataObserverWrapper wrapper = new DataObserverWrapper<>(this.positions, this.streamLoader, this.contentAdapter, observer);
                this.observerWrappers.put(observer, wrapper);
                this.contentAdapter.registerAdapterDataObserver(wrapper);
            }
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Only false is accepted; true throws UnsupportedOperationException before anything is
        // changed.
        if (hasStableIds) {
            throw new UnsupportedOperationException("Stable id are not supported yet. Contact us if needed.");
        }
        super.setHasStableIds(false);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        synchronized (this.observerWrappers) {
            // Removes the wrapper made in registerAdapterDataObserver, if any, so the content
            // adapter stops forwarding to this observer.
            DataObserverWrapper wrapper = this.observerWrappers.remove(observer);
            if (wrapper != null) {
                this.contentAdapter.unregisterAdapterDataObserver(wrapper);
            }
        }
    }

    /**
     * Class responsible to catch the refresh events in the content list and converts them to the appropriate refresh positions of the ads
     */
    private static class DataObserverWrapper<T extends RecyclerView.ViewHolder> extends RecyclerView.AdapterDataObserver {

        private NativeAdStreamPositions positions = null;
        private NativeAdStreamLoader streamLoader = null;
        private RecyclerView.Adapter<T> contentAdapter = null;
        private RecyclerView.AdapterDataObserver wrappedObserver = null;

        public DataObserverWrapper(NativeAdStreamPositions positions, NativeAdStreamLoader streamLoader, RecyclerView.Adapter<T> contentAdapter, RecyclerView.AdapterDataObserver wrappedObserver) {
            super();
            this.positions = positions;
            this.streamLoader = streamLoader;
            this.contentAdapter = contentAdapter;
            this.wrappedObserver = wrappedObserver;
        }

        @Override
        public void onChanged() {
            this.wrappedObserver.onChanged();
        }

        /**
         * Range changes, moves and removals all reach the observer as a full onChanged, with no
         * content-based ranges.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            this.wrappedObserver.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            this.wrappedObserver.onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // The content count is read after the insertion, so the content adapter must already
            // report its new size when it notifies. The old size comes from subtracting itemCount.
            int totalCount = this.contentAdapter.getItemCount();
            int oldTotalCount = totalCount - itemCount;
            // Example: inserting 4 items at 8 grows content from 8 to 12. Since 8 is not below 8,
            // this counts as an append.
            if (positionStart < oldTotalCount) {
                // insertion inside the existing content: notify a full change
                this.wrappedObserver.onChanged();
            } else {
                // insertion at the end: shift by the ads before it and add the ads fitting in the new range
                int nbAdsBefore = this.streamLoader.getNbAds(oldTotalCount);
                // Continuing the example, if getNbAds(8) is 2 and getNbAds(12) is 3, the observer
                // gets an insert of 4 + 1 = 5 items starting at 8 + 2 = 10. That covers the new
                // content and the one new ad.
                int nbAdsAfter = this.streamLoader.getNbAds(totalCount);
                int diffCount = nbAdsAfter - nbAdsBefore;
                int newItemCount = itemCount + diffCount;
                this.wrappedObserver.onItemRangeInserted(positionStart + nbAdsBefore, newItemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            this.wrappedObserver.onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            this.wrappedObserver.onChanged();
        }
    }

}
