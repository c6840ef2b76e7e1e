/*
 * FastAdapter variant that, once a native ad adapter is attached, maps holder positions back
 * through it to positions in the original list; without one it behaves like a plain FastAdapter.
 */
package com.dramemex.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.dramemex.ads.interfaces.NativeAdapter;

public class NativeFastAdapter<Item extends IItem> extends FastAdapter<Item> {

    private NativeAdapter nativeAdapter;

    public NativeFastAdapter() {
        super();

        // Legacy bind mode is switched on for every instance, including those built by with.
        withLegacyBindViewMode(true);
    }

    @NonNull
    public static <Item extends IItem, A extends IAdapter> NativeFastAdapter<Item> with(
            @NonNull final A wrapped) {
        final NativeFastAdapter<Item> fastAdapter = new NativeFastAdapter<>();
        // The wrapped adapter is placed at order 0, as the first sub-adapter.
        fastAdapter.addAdapter(0, wrapped);
        return fastAdapter;
    }

    @Override
    public int getHolderAdapterPosition(@NonNull final RecyclerView.ViewHolder holder) {
        final int position = super.getHolderAdapterPosition(holder);

        // Without an attached native adapter the FastAdapter position is returned unchanged.
        if (nativeAdapter != null) {
            return nativeAdapter.getOriginalPosition(position);
        }

        return position;
    }

    @NonNull
    public NativeFastAdapter withNativeAdapter(final NativeAdapter nativeAdapter) {
        this.nativeAdapter = nativeAdapter;
        return this;
    }

}
