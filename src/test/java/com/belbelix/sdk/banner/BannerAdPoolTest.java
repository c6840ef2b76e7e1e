package com.belbelix.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.testing.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdPoolTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AdServer.shutdown(server);
    }

    @Test
    public void serverErrorReachesCallbackAsFailed() throws Exception {
        // no document for banners: the server answers 500
        AdServer.serve(server);
        GetAdCall.setServerUrl(server.url("/").toString());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        final List<String> events = new ArrayList<>();

        final BannerAd ad = BannerAdPool.load(activity, "banner-unit", container, BannerSize.BANNER_SIZE_320x50,
                new BannerAdCallback() {
                    @Override
                    public void onAdLoaded(BannerAd ad) {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdFailed(BannerAd ad, ResponseStatus status) {
                        events.add("failed " + status);
                    }

                    @Override
                    public void onAdOpened(BannerAd ad) {
                        events.add("opened");
                    }

                    @Override
                    public void onAdClicked(BannerAd ad) {
                        events.add("clicked");
                    }

                    @Override
                    public void onAdClosed(BannerAd ad) {
                        events.add("closed");
                    }
                });
        AdServer.await(() -> !events.isEmpty());

        assertEquals(Arrays.asList("failed ERROR"), events);
        assertFalse(ad.isReady());
        assertEquals(0, container.getChildCount());
    }
}
