package com.dramemex.ads.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bribetra.sdk.nativead.NativeAdViewBinding;
import com.bribetra.sdk.nativead.recycler.NativeAdRecyclerViewAdapter;
import com.bribetra.sdk.nativead.stream.NativeAdStreamPositions;
import com.telratro.vihosts.utils.Callable;
import com.dramemex.adapters.NativeFastAdapter;
import com.dramemex.ads.interfaces.NativeAdapter;

import java.lang.reflect.Field;

/**
 * Wraps the list adapter in the BribeTra recycler adapter so native ads are inserted among items.
 */
public class ACNativeRecycler extends NativeAdapter<NativeAdRecyclerViewAdapter> {

    private NativeAdRecyclerViewAdapter recyclerAdapter;

    private NativeAdViewBinding viewBinding;

    public ACNativeRecycler(@NonNull final Context context, @NonNull final NativeFastAdapter adapter,
                            @NonNull final NativeAdViewBinding viewBinding) {
        super(context, adapter);
        this.viewBinding = viewBinding;
    }

    public ACNativeRecycler(@NonNull final Fragment fragment,
                            @NonNull final NativeFastAdapter adapter,
                            @NonNull final NativeAdViewBinding viewBinding) {
        this(fragment.getContext(), adapter, viewBinding);
    }

    @NonNull
    private NativeAdStreamPositions createPositions() {
        final NativeAdStreamPositions.Builder builder = new NativeAdStreamPositions.Builder();

        if (mPositions != null) {
            builder.withPredefinedPositions(mPositions);
        }

        if (mRepeat != null) {
            builder.withRepeatFrequency(mRepeat);
        }

        return builder.build();
    }

    // Replaces the binding held in the SDK adapter's private field
    private void applyBinding(@NonNull final NativeAdViewBinding viewBinding) throws Exception {
        // Before ads load there is no SDK adapter, so the new binding is only stored for the
        // later load.
        this.viewBinding = viewBinding;
        if (recyclerAdapter == null) {
            return;
        }

        final Class recyclerClass = recyclerAdapter.getClass();
        // Relies on the field name "binding" in the SDK class; a different SDK build can make this
        // throw NoSuchFieldException.
        final Field bindingField = recyclerClass.getDeclaredField("binding");
        bindingField.setAccessible(true);

        bindingField.set(recyclerAdapter, viewBinding);
    }

    final void updateBinding(@NonNull final NativeAdViewBinding viewBinding) throws Exception {
        applyBinding(viewBinding);
    }

    @Override
    @NonNull
    public RecyclerView.Adapter getAdapter() {
        // Falls back to the plain adapter until ads are loaded.
        return recyclerAdapter != null ? recyclerAdapter : getOriginalAdapter();
    }

    @Override
    public int getOriginalPosition(final int position) {
        // Without the SDK adapter no ad rows exist, so positions are already original.
        if (recyclerAdapter != null) {
            return recyclerAdapter.getOriginalPosition(position);
        }

        return position;
    }

    @Override
    public boolean isAd(final int position) {
        // An item view type of -42000042 marks a row produced by the SDK adapter as an ad.
        return recyclerAdapter != null
            && recyclerAdapter.getItemViewType(position) == -42000042;
    }

    @Override
    protected void onClearAds() {
        if (recyclerAdapter == null) {
            return;
        }

        // Ads are refreshed before the adapter is destroyed; the field is then cleared so a
        // later load creates a new adapter.
        recyclerAdapter.refreshAllAds();
        recyclerAdapter.destroy();
        recyclerAdapter = null;
    }

    @Override
    protected void onDestroyAdapter() {
        if (recyclerAdapter == null) {
            return;
        }

        recyclerAdapter.destroy();
    }

    @Override
    protected void onLoadAds(@NonNull final Context context) {
        // Loading is done once; the existing SDK adapter is kept.
        if (recyclerAdapter != null) {
            return;
        }

        final NativeFastAdapter originalAdapter =
                (NativeFastAdapter) getOriginalAdapter();
        // Registering first lets the fast adapter translate holder positions through this ad
        // adapter.
        originalAdapter.withNativeAdapter(this);

        recyclerAdapter = new NativeAdRecyclerViewAdapter<>(context,
                originalAdapter, viewBinding, createPositions());
    }

    public void setBinder(@NonNull final NativeAdViewBinding viewBinder) {
        // The reflective call can throw; it goes through Callable.call rather than being thrown
        // from here.
        Callable.call(new NativeBinderCall(this, viewBinder));
    }

}
