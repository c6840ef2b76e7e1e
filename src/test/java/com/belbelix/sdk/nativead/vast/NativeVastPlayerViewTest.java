package com.belbelix.sdk.nativead.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.belbelix.sdk.nativead.R;
import com.belbelix.sdk.nativead.listeners.NativeAdVastPlayerViewListener;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.testing.AdServer;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VastPlayer;
import com.belbelix.sdk.vast.player.tracking.EventTracker;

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
public class NativeVastPlayerViewTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fullscreenButtonOpensFullscreenActivityThatPlaysWithItsPings() throws Exception {
        AdServer.serve(server);
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.parse(server.url("/media/video.mp4").toString())),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        final VastModel model = VastModel.parse(AdServer.document(server, "inline.xml"), new HttpClient());
        final NativeVastPlayerView embedded = new NativeVastPlayerView.Builder()
                .setVastPlayer(VastPlayer.buildDefault(host))
                .setTracker(EventTracker.buildDefault(model))
                .setVastModel(model)
                .build(host);
        embedded.setListener(new NativeAdVastPlayerViewListener() {
            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onStarted() {
                events.add("started");
            }

            @Override
            public void onCompleted() {
                events.add("completed");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        });
        host.setContentView(embedded);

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
        assertTrue(events.toString(), events.containsAll(Arrays.asList("started", "completed")));

        final List<String> requests = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(2, TimeUnit.SECONDS)) != null) {
            requests.add(request.getPath());
        }
        assertTrue(requests.toString(), requests.containsAll(Arrays.asList("/track/impression", "/track/start",
                "/track/firstQuartile", "/track/midpoint", "/track/thirdQuartile", "/track/complete")));
    }
}
