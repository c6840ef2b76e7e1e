/*
 * Base for fragments that show FastAdapter items in an LRecyclerView. onCreate builds the item
 * adapter and the FastAdapter through overridable factories, registers this fragment for clicks
 * and long clicks, and restores adapter state. onCreateView inflates the subclass layout, binds
 * views, builds the layout manager and attaches the adapter. The adapters live as long as the
 * fragment, while the view, layout manager and binder are dropped in onDestroyView. mShowContent
 * records whether the list or the progress indicator is shown and is reapplied without animation
 * each time a view is created.
 */
package com.dramemex.fragments.bases;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telratro.lrecyclerview.LRecyclerView;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.listeners.OnLongClickListener;
import com.dramemex.common.R;

public abstract class BaseFastRecyclerFragment<Item extends AbstractItem> extends BaseFragment implements OnClickListener<Item>, OnLongClickListener<Item> {

    private LRecyclerView lRecyclerView;
    private FastAdapter<Item> recyclerAdapter;
    private ItemAdapter<Item> itemAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private Unbinder unbinder;

    /**
     * Starts false, so progress is shown until showContent(true, …) is called.
     */
    protected boolean mShowContent;

    /**
     * Does nothing without a view; mShowContent is still kept, so onViewCreated can apply it
     * later.
     */
    private void showContentState(boolean show, boolean animate) {
        if (lRecyclerView == null) {
            return;
        }

        if (show) {
            lRecyclerView.showRecycler(animate);
        } else {
            lRecyclerView.showProgress(animate);
        }
    }

    public ItemAdapter<Item> getItemAdapter() {
        return itemAdapter;
    }

    public LRecyclerView getLRecyclerView() {
        return lRecyclerView;
    }

    /**
     * Looks up the adapter position of the item with this identifier through the ItemAdapter.
     */
    public int getPosition(long identifier) {
        return itemAdapter.getAdapterPosition(identifier);
    }

    public int getPosition(@NonNull Item item) {
        return itemAdapter.getAdapterPosition(item);
    }

    public FastAdapter<Item> getRecyclerAdapter() {
        return recyclerAdapter;
    }

    /**
     * Returns null instead of throwing when the adapter is not of the requested class.
     */
    public <T extends FastItemAdapter> T getRecyclerAdapter(@NonNull Class<T> tClass) {
        if (recyclerAdapter == null || !tClass.isInstance(recyclerAdapter)) {
            return null;
        }

        return tClass.cast(recyclerAdapter);
    }

    public RecyclerView.LayoutManager getRecyclerLayout() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        if (lRecyclerView == null) {
            return null;
        }

        return lRecyclerView.getRecyclerView();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if (lRecyclerView == null) {
            return null;
        }

        return lRecyclerView.getSwipeRefreshLayout();
    }

    @Override
    public boolean onClick(@NonNull View view, @NonNull IAdapter<Item> iAdapter, @NonNull Item item, int i) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemAdapter = onCreateItemAdapter();
        recyclerAdapter = onCreateAdapter(itemAdapter);
        // Restores the adapter's saved state from the bundle before subclasses configure it.
        recyclerAdapter.withOnClickListener(this)
                .withOnLongClickListener(this)
                .withSavedInstanceState(savedInstanceState);

        // The subclass hook runs last, after the listeners are set.
        onSetupAdapter(recyclerAdapter, itemAdapter);
    }

    @NonNull
    protected FastAdapter<Item> onCreateAdapter(@NonNull ItemAdapter<Item> itemAdapter) {
        return FastAdapter.with(itemAdapter);
    }

    @NonNull
    protected ItemAdapter<Item> onCreateItemAdapter() {
        return new ItemAdapter<>();
    }

    /**
     * Called for every new view, so each view gets its own layout manager.
     */
    @NonNull
    protected abstract RecyclerView.LayoutManager onCreateLayout();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onInflateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        layoutManager = onCreateLayout();
        // The inflated layout must contain an LRecyclerView with id recyclerView, or the cast
        // fails.
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);

        onSetupRecyclerView(lRecyclerView, layoutManager);
        // Goes through the overridable setAdapter(adapter), so subclasses can wrap or replace the
        // adapter.
        setAdapter();

        return view;
    }

    @NonNull
    protected abstract View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        // Detaches the adapter from the old view first, because the adapter is kept for the next
        // view.
        if (lRecyclerView != null) {
            lRecyclerView.setAdapter(null);
        }
        lRecyclerView = null;
        layoutManager = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onLongClick(@NonNull View view, @NonNull IAdapter<Item> iAdapter, @NonNull Item item, int i) {
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes adapter state into the bundle that onCreate later passes to
        // withSavedInstanceState.
        recyclerAdapter.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void onSetupAdapter(@NonNull FastAdapter<Item> recyclerAdapter, @NonNull ItemAdapter<Item> itemAdapter) {
    }

    protected void onSetupRecyclerView(@NonNull LRecyclerView lRecyclerView, @NonNull RecyclerView.LayoutManager layoutManager) {
        lRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the remembered state without animation; for example, after rotation the list
        // reappears at once if items were already shown.
        showContentState(mShowContent, false);
    }

    protected void setAdapter() {
        setAdapter(recyclerAdapter);
    }

    protected void setAdapter(@NonNull RecyclerView.Adapter adapter) {
        if (lRecyclerView != null) {
            lRecyclerView.setAdapter(adapter);
        }
    }

    public void setEmptyView(@LayoutRes int layoutRes) {
        if (lRecyclerView != null) {
            lRecyclerView.setEmptyView(layoutRes);
        }
    }

    public void setEmptyView(@Nullable View view) {
        if (lRecyclerView != null) {
            lRecyclerView.setEmptyView(view);
        }
    }

    /**
     * Ignored while there is no view; otherwise both the field and the view switch to the new
     * manager.
     */
    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (lRecyclerView == null) {
            return;
        }

        this.layoutManager = layoutManager;
        lRecyclerView.setLayoutManager(layoutManager);
    }

    public void showContent(boolean visible, boolean animate) {
        // A repeat call with the current value does nothing, so no animation replays.
        if (mShowContent == visible) {
            return;
        }

        mShowContent = visible;
        showContentState(visible, animate);
    }
}
