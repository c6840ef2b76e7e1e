/*
 * Interleaves native ads with the list items. When the base class asks for an adapter, the item
 * adapter is wrapped in a native-ad adapter and handed to an ad recycler, configured with
 * positions 3 and repeat 10, which loads ads only when ads are enabled. setAdapter then installs
 * the recycler's adapter rather than the plain one. A switch between grid and row layout swaps the
 * ad view binder and reinstalls the adapter, and a REMOVE ad event clears the ads.
 */
package com.dramemex.fragments.items.bases;

import android.support.annotation.NonNull;

import com.bribetra.sdk.nativead.NativeAdViewBinding;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.adapters.NativeFastAdapter;
import com.dramemex.ads.AdConfig;
import com.dramemex.ads.AdEvent;
import com.dramemex.ads.impl.ACNativeRecycler;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.preferences.MobilePreferences;
import com.dramemex.utils.NativeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFlavorItemsFragment<T extends IWiselist> extends BaseItemsFragment<T>
{
	/**
	 * Created in onCreateAdapter; clearAds, rebindAds, setAdapter and onDestroy all assume that
	 * has already run.
	 */
	private ACNativeRecycler adRecycler;

	@NonNull
	private NativeAdViewBinding resolveBinding()
	{
		// The binder follows the layout preference: BINDER for grid, BINDER_ROW for rows.
		return MobilePreferences.useGridLayout() ? NativeUtils.BINDER : NativeUtils.BINDER_ROW;
	}

	private void clearAds()
	{
		adRecycler.clear();
	}

	private void rebindAds()
	{
		adRecycler.setBinder(resolveBinding());

		// The adapter is detached and then set again, so the list attaches the recycler's adapter
		// afresh after the binder change.
		setAdapter(null);
		setAdapter();
	}

	@NonNull
	@Override
	protected FastAdapter<AbstractItem> onCreateAdapter(@NonNull ItemAdapter<AbstractItem> itemAdapter)
	{
		NativeFastAdapter nativeAdapter = NativeFastAdapter.with(itemAdapter);
		adRecycler = new ACNativeRecycler(this, nativeAdapter, resolveBinding());
		adRecycler.withPositions(3);
		adRecycler.withRepeat(10);

		if(AdConfig.isEnabled())
		{
			adRecycler.load();
		}

		return nativeAdapter;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		adRecycler.destroy();
	}

	/**
	 * EventBus delivers this on the main thread, so clearing ads touches the adapter from the UI
	 * thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AdEvent event)
	{
		if(event == AdEvent.REMOVE)
		{
			clearAds();
		}
	}

	@Override
	protected void onLayoutChanged()
	{
		// Rebinding happens before super.onLayoutChanged(), so the binder already matches the new
		// layout when the base class handles the change; with ads disabled the adapter is left
		// untouched.
		if(AdConfig.isEnabled())
		{
			rebindAds();
		}

		super.onLayoutChanged();
	}

	@Override
	protected void setAdapter()
	{
		setAdapter(adRecycler.getAdapter());
	}
}
