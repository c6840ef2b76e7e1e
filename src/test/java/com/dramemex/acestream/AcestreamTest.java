package com.dramemex.acestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dramemex.R;
import com.dramemex.acestream.interfaces.IAcestreamHandler;
import com.dramemex.actions.AcestreamPlayer;
import com.dramemex.actions.utils.ActionFactory;
import com.dramemex.activities.AcestreamActivity;
import com.dramemex.dialogs.apps.AcestreamDialog;
import com.dramemex.models.Station;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.testing.ShadowPlayServices;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.CastContext;
import com.telratro.vihosts.models.Vimedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class, shadows = ShadowPlayServices.class)
public class AcestreamTest {

    private static final String ENGINE = "http://127.0.0.1:6878";

    private final MockWebServer engine = new MockWebServer();
    private Application app;
    private Station station;
    private Vimedia media;

    @Before
    public void setUp() {
        // The device's network address is this machine.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        try {
            shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        station = new Station();
        station.name = "Match of the day";
        media = new Vimedia();
        media.link = "acestream://0123abcd";
    }

    @After
    public void tearDown() throws Exception {
        engine.shutdown();
    }

    @Test
    public void engineStatusPollsIntoTheScreenAndThePlaybackUrlIsLaunched() throws Exception {
        final AtomicInteger polls = new AtomicInteger();
        engine.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/ace/manifest.m3u8?format=json&id=0123abcd")) {
                    return json("{\"response\":{\"playback_url\":\"" + ENGINE + "/ace/r/0123abcd/stream.mp4\","
                            + "\"stat_url\":\"" + ENGINE + "/ace/stat/0123abcd\","
                            + "\"command_url\":\"" + ENGINE + "/ace/cmd/0123abcd\"},\"error\":null}");
                }
                if (path.equals("/ace/stat/0123abcd")) {
                    return json(polls.getAndIncrement() == 0
                            ? "{\"response\":{\"status\":\"prebuf\",\"total_progress\":40},\"error\":null}"
                            : "{\"response\":{\"status\":\"dl\",\"speed_down\":350,\"total_progress\":100},\"error\":null}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        engine.start(InetAddress.getByName("127.0.0.1"), 6878);
        shadowOf(app.getPackageManager()).installPackage(packageInfo("org.acestream.media"));
        ActionFactory.registerAll(app);
        SessionManager sessions = CastContext.getSharedInstance(app).getSessionManager();
        sessions.startSession();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(new AcestreamPlayer().start(activity, station, media));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcestreamActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AcestreamActivity> controller = Robolectric.buildActivity(AcestreamActivity.class, intent).setup();
        AcestreamActivity screen = controller.get();
        TextView status = screen.findViewById(R.id.textStatus);

        boolean sawPrebuffering = false;
        MediaInfo played = null;
        long end = System.currentTimeMillis() + 15000;
        while (played == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sawPrebuffering |= "Preparing 40%".contentEquals(status.getText());
            played = sessions.getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
            Thread.sleep(20);
        }
        assertTrue(sawPrebuffering);
        assertNotNull(played);
        assertEquals(ENGINE + "/ace/r/0123abcd/stream.mp4", played.getContentId());
        assertEquals("Playing, downloading at 350 KB/s", status.getText().toString());

        // Stop stops the engine and closes the screen.
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.itemStop)));
        ShadowLooper.idleMainLooper();
        assertEquals("Stopped", status.getText().toString());
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        sessions.endCurrentSession(true);
    }

    @Test
    public void engineReadyOnAnotherPortIsAskedOnThatPort() throws Exception {
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/ace/manifest.m3u8")) {
                    return json("{\"response\":{\"playback_url\":\"" + ENGINE + "/ace/r/0123abcd/stream.mp4\","
                            + "\"stat_url\":\"" + ENGINE + "/ace/stat/0123abcd\","
                            + "\"command_url\":\"" + ENGINE + "/ace/cmd/0123abcd\"},\"error\":null}");
                }
                return json("{\"response\":{\"status\":\"prebuf\",\"total_progress\":0},\"error\":null}");
            }
        };
        engine.setDispatcher(dispatcher);
        engine.start(InetAddress.getByName("127.0.0.1"), 6878);
        MockWebServer moved = new MockWebServer();
        moved.setDispatcher(dispatcher);
        moved.start(InetAddress.getByName("127.0.0.1"), 0);
        shadowOf(app.getPackageManager()).installPackage(packageInfo("org.acestream.media"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(new AcestreamPlayer().start(activity, station, media));
        ActivityController<AcestreamActivity> controller = Robolectric.buildActivity(AcestreamActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        AcestreamActivity screen = controller.get();
        TextView status = screen.findViewById(R.id.textStatus);
        long end = System.currentTimeMillis() + 15000;
        while (!"Preparing 0%".contentEquals(status.getText()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Preparing 0%", status.getText().toString());

        // The engine stops, and is ready again on another port: the stream is asked there.
        IAcestreamHandler fragment = (IAcestreamHandler) screen.getSupportFragmentManager().getFragments().get(0);
        fragment.onEngineMessage(Message.obtain(null, 7));
        fragment.onEngineMessage(Message.obtain(null, 6, moved.getPort(), 0));
        RecordedRequest request = moved.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/ace/manifest.m3u8?format=json&id=0123abcd", request.getPath());
        controller.pause().stop().destroy();
        moved.shutdown();
    }

    @Test
    public void missingEngineSendsTheUserToTheStore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(new AcestreamPlayer().start(activity, station, media));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof AcestreamDialog);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }
}
