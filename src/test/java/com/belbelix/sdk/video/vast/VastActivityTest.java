package com.belbelix.sdk.video.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;


import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.testing.AdServer;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.video.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void videoPlaysToCompletionAndSendsItsPings() throws Exception {
        for (int i = 0; i < 20; i++) {
            server.enqueue(new MockResponse());
        }
        final Application app = RuntimeEnvironment.getApplication();
        final VastModel model = VastModel.parse(AdServer.document(server, "inline.xml"), new HttpClient());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(model.mediaModel.mediaUrl)),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        final List<String> events = new ArrayList<>();

        VastActivity.start(app, model, false, new VastActivity.Callback() {
            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onClosed() {
                events.add("closed");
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
        final Intent intent = shadowOf(app).getNextStartedActivity();
        final VastActivity activity = Robolectric.buildActivity(VastActivity.class, intent).setup().get();

        // the device's part: the player's surface callbacks get a surface (the fake holder has none)
        final SurfaceView surfaceView = activity.findViewById(R.id.avo_video_vast_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            ((TextureView.SurfaceTextureListener) callback).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(Arrays.asList("started", "completed"), events);
        activity.findViewById(R.id.avo_video_vast_close).performClick();
        assertEquals(Arrays.asList("started", "completed", "closed"), events);
        assertTrue(activity.isFinishing());

        final List<String> pings = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(2, TimeUnit.SECONDS)) != null) {
            pings.add(request.getPath());
        }
        assertTrue(pings.toString(), pings.containsAll(Arrays.asList("/track/impression", "/track/start",
                "/track/firstQuartile", "/track/midpoint", "/track/thirdQuartile", "/track/complete")));
        assertEquals(pings.toString(), 6, pings.size());
    }
}
