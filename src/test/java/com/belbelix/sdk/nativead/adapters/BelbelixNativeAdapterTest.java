package com.belbelix.sdk.nativead.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.HierarchyVisibilityChecker;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.nativead.NativeAdView;
import com.belbelix.sdk.nativead.R;
import com.belbelix.sdk.nativead.mediation.NativeMediationListener;
import com.belbelix.sdk.nativead.vast.FullscreenActivity;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.parsers.Callbacks;
import com.belbelix.sdk.testing.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelbelixNativeAdapterTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    private final NativeMediationListener listener = new NativeMediationListener() {
        @Override
        public void onStartLoad() {
        }

        @Override
        public void onBannerLoaded() {
            events.add("loaded");
        }

        @Override
        public void onFailedToLoad(AdapterStatus status) {
            events.add("failed");
        }

        @Override
        public void onBannerClose() {
        }

        @Override
        public void onBannerShow(List<String> impressionUrls) {
            events.add("shown");
        }

        @Override
        public void onBannerClicked(List<String> clickUrls, List<String> impressionUrls) {
        }

        @Override
        public void onVideoComplete() {
            events.add("videoComplete");
        }
    };

    @After
    public void tearDown() throws Exception {
        AdServer.shutdown(server);
    }

    @Test
    public void nativeVideoOpensFullscreenActivityAndPlaysThereWithItsPings() throws Exception {
        AdServer.serve(server);
        // every media (streamed or cached) plays 10 s
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final NativeAdView adView = new NativeAdView(host);
        final FrameLayout media = new FrameLayout(host);
        adView.addView(media);
        adView.setMediaContainerView(media);
        host.setContentView(adView);

        final NativeAdData data = NativeAdData.fromJson(new JSONObject().put("title", "Video ad")
                .put("vast", server.url("/vast/inline.xml").toString()));
        final BelbelixNativeAdapter adapter = new BelbelixNativeAdapter(host, data,
                new Callbacks(Collections.<String>emptyList(), Collections.<String>emptyList()), true, null,
                listener, MediationLogger.LOGGER);
        adapter.loadAd();
        AdServer.await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(adapter.isVideoAvailable());
        adapter.renderAdView(adView, new HierarchyVisibilityChecker(), new ImpressionOptions(50));

        host.findViewById(R.id.avo_nativead_vast_fullscreen).performClick();
        final Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
        final FullscreenActivity fullscreen = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();

        // the device's part: the player's surface callbacks get a surface (the fake holder has none)
        final SurfaceView surfaceView = fullscreen.findViewById(R.id.avo_nativead_vast_surface_view);
        for (SurfaceHolder.Callback surfaceCallback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            ((TextureView.SurfaceTextureListener) surfaceCallback).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(events.toString(), events.containsAll(Arrays.asList("shown", "videoComplete")));

        final List<String> requests = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(2, TimeUnit.SECONDS)) != null) {
            requests.add(request.getPath());
        }
        assertTrue(requests.toString(), requests.containsAll(Arrays.asList("/vast/inline.xml", "/media/video.mp4",
                "/track/impression", "/track/start", "/track/firstQuartile", "/track/midpoint", "/track/thirdQuartile",
                "/track/complete")));
    }
}
