package com.dramemex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribetra.sdk.nativead.recycler.NativeAdRecyclerViewAdapter;
import com.dramemex.R;
import com.dramemex.activities.Henson;
import com.dramemex.activities.ListActivity;
import com.dramemex.adapters.NativeFastAdapter;
import com.dramemex.ads.impl.ACBanner;
import com.dramemex.ads.impl.ACNativeRecycler;
import com.dramemex.ads.interfaces.Banner;
import com.dramemex.fragments.items.RootFragment;
import com.dramemex.http.OkHttp;
import com.dramemex.loaders.StationLoader;
import com.dramemex.loaders.stations.bases.BaseStationLoader;
import com.dramemex.models.Station;
import com.dramemex.models.Wiselist;
import com.dramemex.models.factories.WiselistFactory;
import com.dramemex.preferences.MobilePreferences;
import com.dramemex.services.AudioService;
import com.dramemex.storage.Storage;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.utils.NativeUtils;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Ads on and off, native ads among a list's stations, and the banner, without the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class,
        shadows = {AdShadows.Purchase.class, AdShadows.Interstitial.class, AdsTest.Loads.class})
public class AdsTest {

    /** Keeps the stations the list's clicks load. */
    @Implements(StationLoader.class)
    public static class Loads {

        static final List<Station> loaded = new ArrayList<>();

        @Implementation
        protected static BaseStationLoader execute(Fragment fragment, Station station) {
            loaded.add(station);
            return null;
        }
    }

    private ListActivity activity;

    @Before
    public void setUp() {
        AdShadows.reset();
        Loads.loaded.clear();
        Storage.initialize();
        OkHttp.initialize();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), service.onBind(null));
    }

    private RootFragment openListOf15Stations() throws Exception {
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (int i = 0; i < 15; i++) {
            m3u.append("#EXTINF:-1,Station ").append(i).append("\nhttp://stream.example/").append(i).append(".m3u8\n");
        }
        File file = Storage.getFile("stations.m3u");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(m3u.toString().getBytes(StandardCharsets.UTF_8));
        }
        Wiselist list = WiselistFactory.create(file, false);
        Intent intent = Henson.with(RuntimeEnvironment.getApplication()).gotoListActivity().list(list).build();
        activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RootFragment root = (RootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
        for (int i = 0; i < 500 && root.getItemAdapter().getAdapterItemCount() < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(15, root.getItemAdapter().getAdapterItemCount());
        return root;
    }

    /** Row i shows station i, and clicking it loads station i. */
    private static void assertRowsAreTheStations(RootFragment root) {
        RecyclerView recycler = root.getRecyclerView();
        assertEquals(15, recycler.getAdapter().getItemCount());
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 100000);
        for (int i = 0; i < 15; i++) {
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Station " + i, ((TextView) row.findViewById(R.id.title)).getText().toString());
            row.performClick();
            assertEquals("Station " + i, Loads.loaded.get(Loads.loaded.size() - 1).name);
        }
    }

    @Test
    public void stationsKeepTheirRowsAndClicksAmongTheAdSlotsAndALayoutChangeRebindsTheAds() throws Exception {
        RootFragment root = openListOf15Stations();
        RecyclerView.Adapter adapter = root.getRecyclerView().getAdapter();
        assertTrue(adapter instanceof NativeAdRecyclerViewAdapter);
        assertRowsAreTheStations(root);

        root.toggleLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adapter, root.getRecyclerView().getAdapter());
        Field binding = NativeAdRecyclerViewAdapter.class.getDeclaredField("binding");
        binding.setAccessible(true);
        assertSame(MobilePreferences.useGridLayout() ? NativeUtils.BINDER : NativeUtils.BINDER_ROW,
                binding.get(adapter));
        assertRowsAreTheStations(root);
    }

    @Test
    public void nativeAdsTakeABinderSetBeforeTheirLoadAndLoadAgainAfterAClear() throws Exception {
        ACNativeRecycler recycler = new ACNativeRecycler(RuntimeEnvironment.getApplication(),
                NativeFastAdapter.with(new ItemAdapter<>()), NativeUtils.BINDER);
        recycler.setBinder(NativeUtils.BINDER_ROW);
        recycler.load();
        RecyclerView.Adapter first = recycler.getAdapter();
        Field binding = NativeAdRecyclerViewAdapter.class.getDeclaredField("binding");
        binding.setAccessible(true);
        assertSame(NativeUtils.BINDER_ROW, binding.get(first));

        recycler.clear();
        recycler.load();
        assertTrue(recycler.getAdapter() instanceof NativeAdRecyclerViewAdapter);
        assertNotSame(first, recycler.getAdapter());
    }

    @Test
    public void aPaidAnswerTurnsEveryAdOff() throws Exception {
        AdShadows.paid = true;
        AdShadows.interstitialReady = true;
        RootFragment root = openListOf15Stations();

        assertSame(root.getRecyclerAdapter(), root.getRecyclerView().getAdapter());
        assertRowsAreTheStations(root);
        assertFalse(InterstitialManager.show(activity, false));
        assertTrue(AdShadows.interstitialShows.isEmpty());
    }

    @Test
    public void bannerReportsItsLoadToItsListener() {
        ACBanner banner = new ACBanner(RuntimeEnvironment.getApplication());
        List<String> reports = new ArrayList<>();
        banner.setListener(new Banner.Listener() {
            @Override
            public void onBannerClicked(Banner b) {
                reports.add("clicked");
            }

            @Override
            public void onBannerFailed(Banner b) {
                reports.add("failed");
            }

            @Override
            public void onBannerLoaded(Banner b) {
                reports.add("loaded");
            }
        });
        banner.load();
        // The SDK loads no ad here: its banner reports a load error
        assertEquals("[failed]", reports.toString());
        assertFalse(banner.isReady());
    }
}
