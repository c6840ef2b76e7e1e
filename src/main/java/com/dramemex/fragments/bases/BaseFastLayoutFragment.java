/*
 * Adds a switchable list or grid layout to the recycler base. The subclass builds a layout manager
 * for the grid flag stored in MobilePreferences, and the fragment listens on the event bus from
 * onCreate to onDestroy. toggleLayout only flips the stored preference; the layout is rebuilt when
 * a GRID_CHANGED event arrives.
 */
package com.dramemex.fragments.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.events.Bus;
import com.dramemex.preferences.MobilePreferences;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFastLayoutFragment<Item extends AbstractItem> extends BaseFastRecyclerFragment<Item> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.register(this);
    }

    @NonNull
    protected abstract RecyclerView.LayoutManager onCreateLayout(boolean useGrid);

    @Override
    @NonNull
    protected final RecyclerView.LayoutManager onCreateLayout() {
        // Declared final, so subclasses choose a layout only through the boolean overload.
        return onCreateLayout(MobilePreferences.useGridLayout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MobilePreferences.Event event) {
        if (event == MobilePreferences.Event.GRID_CHANGED) {
            // Other preference events are ignored.
            onLayoutChanged();
        }
    }

    protected void onLayoutChanged() {
        // setLayoutManager does nothing while there is no view, so an event that arrives without a
        // view has no effect.
        setLayoutManager(onCreateLayout());
    }

    public void toggleLayout() {
        MobilePreferences.useGridLayout(!MobilePreferences.useGridLayout());
    }
}
