package com.telratro.lrecyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView with a progress indicator and an empty view (its own android.R.id.empty child, or
 * one that is set), showing either the progress or the list, and the empty view when the list has
 * no items.
 */
public class LRecyclerView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private final ProgressBar mProgressBar;
    private RecyclerView.Adapter mAdapter;
    private View mEmptyView;
    private boolean mShowRecycler;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViews();
        }
    };

    public LRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View empty = findViewById(android.R.id.empty);
        if (empty != null) {
            setEmptyView(empty);
        }
    }

    @NonNull
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The pull-to-refresh layout this view sits in, or null.
     */
    @Nullable
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return getParent() instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) getParent() : null;
    }

    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mRecyclerView.setAdapter(adapter);
        updateViews();
    }

    public void setEmptyView(@LayoutRes int layout) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(layout, this, false));
    }

    public void setEmptyView(@Nullable View view) {
        if (mEmptyView != null && mEmptyView != view && mEmptyView.getParent() == this) {
            removeView(mEmptyView);
        }
        mEmptyView = view;
        if (view != null && view.getParent() == null) {
            addView(view);
        }
        updateViews();
    }

    public void showProgress(boolean animate) {
        mShowRecycler = false;
        updateViews();
    }

    public void showRecycler(boolean animate) {
        mShowRecycler = true;
        updateViews();
    }

    private void updateViews() {
        boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
        mProgressBar.setVisibility(mShowRecycler ? GONE : VISIBLE);
        mRecyclerView.setVisibility(mShowRecycler ? VISIBLE : GONE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mShowRecycler && empty ? VISIBLE : GONE);
        }
    }
}
