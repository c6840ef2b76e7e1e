package com.dramemex.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;
import com.dramemex.R;
import com.dramemex.actions.connect.Player;
import com.dramemex.activities.ConnectActivity;
import com.dramemex.cast.connect.ConnectManager;
import com.dramemex.cast.connect.ConnectSDK;
import com.dramemex.cast.connect.dialogs.PairingCodeDialog;
import com.dramemex.models.Station;
import com.dramemex.testing.NoStoreApplication;
import com.telratro.vihosts.models.Vimedia;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class ConnectTest {

    @Test
    public void devicePlaysTheUrlAndTheRemoteControlDrivesIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TvService tv = new TvService();
        ConnectableDevice device = new ConnectableDevice("tv-1", "Living room TV", "TV");
        device.addService(tv);
        ConnectManager manager = ConnectSDK.getConnectManager();
        manager.connect(device);
        assertTrue(ConnectSDK.isConnected());

        Station station = new Station();
        station.name = "Evening news";
        Vimedia media = new Vimedia();
        media.link = "http://media.example/news.mp4";
        Player player = new Player();
        assertTrue(player.isAvailable(activity, station, media));
        assertTrue(player.start(activity, station, media));
        assertEquals("http://media.example/news.mp4", tv.played.get(0).getUrl());
        assertEquals("video/mp4", tv.played.get(0).getMimeType());

        Intent controls = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), controls.getComponent().getClassName());
        ActivityController<ConnectActivity> controller = Robolectric.buildActivity(ConnectActivity.class, controls).setup();
        ConnectActivity remote = controller.get();
        for (int id : new int[]{R.id.play, R.id.pause, R.id.stop, R.id.rewind, R.id.fforward}) {
            remote.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        remote.onStopTrackingTouch(setProgress(remote, 42000));
        remote.onOptionsItemSelected(new RoboMenuItem(R.id.itemReload));
        controller.pause().stop().destroy();
        assertEquals("[play, pause, stop, rewind, fastForward, seek 42000]", tv.commands.toString());
        assertEquals(2, tv.played.size());

        // The launch session was saved: a later connection rejoins it.
        manager.disconnect();
        manager.connect(device);
        assertEquals("s1", tv.rejoined.toJSONObject().getString("sessionId"));
        manager.disconnect();
    }

    @Test
    public void deviceAskingForAPinIsPairedWithTheCodeTheUserTypes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectManager.attach(activity);
        TvService tv = new TvService();
        tv.setPairingType(DeviceService.PairingType.PIN_CODE);
        ConnectableDevice device = new ConnectableDevice("tv-2", "Bedroom TV", "TV");
        device.addService(tv);
        ConnectManager manager = ConnectSDK.getConnectManager();
        manager.connect(device);
        ShadowLooper.idleMainLooper();
        assertFalse(ConnectSDK.isConnected());

        PairingCodeDialog dialog = (PairingCodeDialog) activity.getSupportFragmentManager().getFragments().get(0);
        MaterialDialog shown = (MaterialDialog) dialog.getDialog();
        ((EditText) shown.findViewById(android.R.id.edit)).setText("1234");
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ConnectSDK.isConnected());
        ConnectManager.detach(activity);
        manager.disconnect();
    }

    private static org.adw.library.widgets.discreteseekbar.DiscreteSeekBar setProgress(ConnectActivity activity, int ms) {
        org.adw.library.widgets.discreteseekbar.DiscreteSeekBar bar = activity.findViewById(R.id.seekBar);
        bar.setMax(ms * 2);
        bar.setProgress(ms);
        return bar;
    }

    /**
     * A TV on the network: it plays what it is given and records the remote control's commands.
     */
    static class TvService extends DeviceService implements MediaPlayer, MediaControl, WebAppLauncher {
        final List<MediaInfo> played = new ArrayList<>();
        final List<String> commands = new ArrayList<>();
        LaunchSession rejoined;

        TvService() {
            super("DLNA", Play_Video, "MediaControl.Seek", "MediaControl.Position", "MediaControl.Duration");
        }

        @Override
        public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
            played.add(mediaInfo);
            try {
                LaunchSession session = LaunchSession.launchSessionFromJSONObject(
                        new JSONObject("{\"appId\":\"media\",\"sessionId\":\"s1\",\"sessionType\":\"Media\"}"));
                listener.onSuccess(new MediaLaunchObject(session, this));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void joinWebApp(LaunchSession session, WebAppSession.LaunchListener listener) {
            rejoined = session;
        }

        @Override
        public void getMediaInfo(MediaInfoListener listener) {
            if (!played.isEmpty()) {
                listener.onSuccess(played.get(played.size() - 1));
            }
        }

        @Override
        public ServiceSubscription<MediaInfoListener> subscribeMediaInfo(MediaInfoListener listener) {
            return null;
        }

        @Override
        public void play(ResponseListener<Object> listener) {
            commands.add("play");
        }

        @Override
        public void pause(ResponseListener<Object> listener) {
            commands.add("pause");
        }

        @Override
        public void stop(ResponseListener<Object> listener) {
            commands.add("stop");
        }

        @Override
        public void rewind(ResponseListener<Object> listener) {
            commands.add("rewind");
        }

        @Override
        public void fastForward(ResponseListener<Object> listener) {
            commands.add("fastForward");
        }

        @Override
        public void seek(long position, ResponseListener<Object> listener) {
            commands.add("seek " + position);
        }

        @Override
        public void getDuration(DurationListener listener) {
            listener.onSuccess(60000L);
        }

        @Override
        public void getPosition(PositionListener listener) {
            listener.onSuccess(1000L);
        }

        @Override
        public void getPlayState(PlayStateListener listener) {
            listener.onSuccess(PlayStateStatus.Playing);
        }

        @Override
        public ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener) {
            return null;
        }
    }
}
