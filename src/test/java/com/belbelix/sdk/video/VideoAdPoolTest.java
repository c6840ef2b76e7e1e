package com.belbelix.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.testing.AdServer;
import com.belbelix.sdk.video.listeners.VideoAdCallback;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.video.vast.VastActivity;
import com.belbelix.sdk.vpaid.ui.VpaidPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoAdPoolTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    private final VideoAdCallback callback = new VideoAdCallback() {
        @Override
        public void onAdLoaded(VideoAd videoAd) {
            events.add("loaded");
        }

        @Override
        public void onAdOpened(VideoAd videoAd) {
            events.add("opened");
        }

        @Override
        public void onAdFailed(VideoAd videoAd, ResponseStatus responseStatus) {
            events.add("failed");
        }

        @Override
        public void onAdCompleted(VideoAd videoAd) {
            events.add("completed");
        }

        @Override
        public void onAdClicked(VideoAd videoAd) {
            events.add("clicked");
        }

        @Override
        public void onAdClosed(VideoAd videoAd) {
            events.add("closed");
        }
    };

    @After
    public void tearDown() throws Exception {
        AdServer.shutdown(server);
    }

    @Test
    public void vastVideoPlaysToCompletionAndSendsItsPings() throws Exception {
        AdServer.serve(server, "VIDEO", "show-vast.json");
        GetAdCall.setServerUrl(server.url("/").toString());
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.parse(server.url("/media/video.mp4").toString())),
                new ShadowMediaPlayer.MediaInfo(10000, 0));

        final VideoAd ad = VideoAdPool.load(host, "video-unit", false, callback);
        AdServer.await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        ad.showAd();
        final VastActivity activity = Robolectric.buildActivity(VastActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // the device's part: the player's surface callbacks get a surface (the fake holder has none)
        final SurfaceView surfaceView = activity.findViewById(R.id.avo_video_vast_surface);
        for (SurfaceHolder.Callback surfaceCallback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            ((TextureView.SurfaceTextureListener) surfaceCallback).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Arrays.asList("loaded", "opened", "completed"), events);

        activity.findViewById(R.id.avo_video_vast_close).performClick();
        assertEquals(Arrays.asList("loaded", "opened", "completed", "closed"), events);
        assertTrue(activity.isFinishing());

        final List<String> requests = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(2, TimeUnit.SECONDS)) != null) {
            requests.add(request.getPath());
        }
        assertTrue(requests.toString(), requests.containsAll(Arrays.asList("/ad", "/vast/inline.xml",
                "/cb/impression", "/track/impression", "/track/start", "/track/firstQuartile", "/track/midpoint",
                "/track/thirdQuartile", "/track/complete", "/report/video")));
        assertEquals(requests.toString(), 10, requests.size());
    }

    @Test
    public void vpaidMediaGoesToTheVpaidPlayerWhichReportsItsMissingPage() throws Exception {
        final String vpaid = AdServer.document(server, "inline.xml").replace("type=\"video/mp4\"",
                "type=\"video/mp4\" apiFramework=\"VPAID\"");
        final VastModel model = VastModel.parse(vpaid, new HttpClient());
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] error = new boolean[1];
        VastActivity.start(host, model, true, new VastActivity.Callback() {
            public void onClick() { }
            public void onClosed() { }
            public void onStarted() { }
            public void onCompleted() { }
            public void onError() {
                error[0] = true;
            }
        });
        final VastActivity activity = Robolectric.buildActivity(VastActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof VpaidPlayerView);
        assertTrue(error[0]);
        assertEquals("/track/error?code=901", server.takeRequest(2, TimeUnit.SECONDS).getPath());
    }
}
