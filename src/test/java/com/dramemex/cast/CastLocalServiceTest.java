package com.dramemex.cast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;

import com.dramemex.actions.chromecast.LocalPlayer;
import com.dramemex.cast.services.CastLocalService;
import com.dramemex.models.Station;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.testing.ShadowPlayServices;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.telratro.vihosts.models.Vimedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class, shadows = ShadowPlayServices.class)
public class CastLocalServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void localFileIsServedToTheCastDeviceWholeAndByRange() throws Exception {
        byte[] content = "0123456789abcdef".getBytes("US-ASCII");
        File file = folder.newFile("holiday.mp4");
        Files.write(file.toPath(), content);

        // This machine is the device's Wi-Fi address; the OS binds the service for the app.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ServiceController<CastLocalService> controller = Robolectric.buildService(CastLocalService.class).create();
        CastLocalService service = controller.get();
        Intent bind = new Intent(app, CastLocalService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, CastLocalService.class), service.onBind(bind));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CastContext.getSharedInstance(activity).getSessionManager().startSession();
        Station station = new Station();
        station.name = "Holiday";
        Vimedia media = new Vimedia();
        media.link = file.getPath();
        LocalPlayer player = new LocalPlayer();
        assertTrue(player.isAvailable(activity, station, media));
        assertTrue(player.start(activity, station, media));

        RemoteMediaClient client = CastContext.getSharedInstance(activity).getSessionManager()
                .getCurrentCastSession().getRemoteMediaClient();
        long end = System.currentTimeMillis() + 10000;
        while (client.getMediaInfo() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        MediaInfo info = client.getMediaInfo();
        String url = info.getContentId();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/holiday\\.mp4"));

        OkHttpClient http = new OkHttpClient();
        try (Response whole = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, whole.code());
            assertArrayEquals(content, whole.body().bytes());
        }
        try (Response part = http.newCall(new Request.Builder().url(url).header("Range", "bytes=4-7").build()).execute()) {
            assertEquals(206, part.code());
            assertEquals("bytes 4-7/16", part.header("Content-Range"));
            assertEquals("4567", part.body().string());
        }

        // The foreground notification's Stop ends the serving.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        service.onStartCommand(stop, 0, 2);
        assertFalse(service.isAlive());
        controller.destroy();
    }
}
