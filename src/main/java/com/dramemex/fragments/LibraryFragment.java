/*
 * Video library whose list is wrapped by ACNativeRecycler so native ads can be placed among the
 * items. The wrapper is built in onCreateAdapter, and setAdapter installs the wrapper's adapter,
 * so it relies on onCreateAdapter having run first. Ads load only when AdConfig enables them. The
 * fragment listens on the event bus from onCreate to onDestroy and clears shown ads on an
 * AdEvent.REMOVE event.
 */
package com.dramemex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.dramemex.adapters.NativeFastAdapter;
import com.dramemex.ads.AdConfig;
import com.dramemex.ads.AdEvent;
import com.dramemex.ads.impl.ACNativeRecycler;
import com.dramemex.ads.interfaces.NativeAdapter;
import com.dramemex.events.Bus;
import com.dramemex.fragments.bases.BaseLibraryFragment;
import com.dramemex.items.VideoItem;
import com.dramemex.utils.NativeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryFragment extends BaseLibraryFragment {
    private NativeAdapter nativeAdapter;

    private void clearAds() {
        nativeAdapter.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.register(this);
    }

    @Override
    @NonNull
    protected FastAdapter<VideoItem> onCreateAdapter(@NonNull ItemAdapter<VideoItem> items) {
        NativeFastAdapter adapter = NativeFastAdapter.with(items);
        // The wrapper is configured with withPositions(3) and withRepeat(10).
        nativeAdapter = new ACNativeRecycler(this, adapter, NativeUtils.BINDER)
                .withPositions(3)
                .withRepeat(10);

        if (AdConfig.isEnabled()) {
            nativeAdapter.load();
        }

        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad wrapper is destroyed before unregistering, and both assume onCreateAdapter has
        // already set nativeAdapter.
        nativeAdapter.destroy();
        Bus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdEvent event) {
        // Any other AdEvent value is ignored.
        if (event == AdEvent.REMOVE) {
            clearAds();
        }
    }

    @Override
    protected void setAdapter() {
        // Installs the ad wrapper's adapter instead of the plain one returned by onCreateAdapter.
        setAdapter(nativeAdapter.getAdapter());
    }
}
