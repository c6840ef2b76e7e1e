/*
 * Wraps a RecyclerView adapter so that subclasses can mix ads into its items, using three states.
 * load fetches ads only from IDLE and then moves to LOADED. clear drops the ads and returns to
 * IDLE, and destroy moves to DESTROYED. Subclasses supply the combined adapter and map each
 * combined position back to the wrapped adapter. withPositions and withRepeat only store settings
 * for subclasses to read.
 */
package com.dramemex.ads.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public abstract class NativeAdapter<T extends RecyclerView.Adapter> {

    /* types */

    // State
    public enum State {
        DESTROYED,
        IDLE,
        LOADED
    }

    /* variables */

    private Context context;
    private State state = State.IDLE;
    private RecyclerView.Adapter originalAdapter;
    /**
     * This is a fixed-size list backed by the varargs array; calling withPositions() with no
     * arguments stores an empty list.
     */
    protected List<Integer> mPositions;
    protected Integer mRepeat;

    /* constructor */

    public NativeAdapter(@NonNull Context context, @NonNull RecyclerView.Adapter adapter) {
        this.context = context;
        this.originalAdapter = adapter;
    }

    /* protected methods */

    protected abstract void onClearAds();

    protected abstract void onDestroyAdapter();

    protected abstract void onLoadAds(@NonNull Context context);

    /* public methods */

    public void clear() {
        onClearAds();
        // Sets IDLE from any state, so a later load calls onLoadAds again.
        state = State.IDLE;
    }

    public void destroy() {
        onDestroyAdapter();
        state = State.DESTROYED;
    }

    @NonNull
    public abstract RecyclerView.Adapter getAdapter();

    @NonNull
    public RecyclerView.Adapter getOriginalAdapter() {
        return originalAdapter;
    }

    public abstract int getOriginalPosition(int position);

    @NonNull
    public State getState() {
        return state;
    }

    public abstract boolean isAd(int position);

    public boolean isDestroyed() {
        return state == State.DESTROYED;
    }

    public void load() {
        if (state != State.IDLE) {
            return;
        }

        onLoadAds(context);

        state = State.LOADED;
    }

    public NativeAdapter<T> withPositions(Integer... positions) {
        mPositions = Arrays.asList(positions);

        return this;
    }

    public NativeAdapter<T> withRepeat(Integer repeat) {
        mRepeat = repeat;

        return this;
    }
}
