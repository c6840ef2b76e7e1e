package com.dramemex.activities.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.R;
import com.dramemex.actions.IjkPlayer;
import com.dramemex.activities.PlayerActivity;
import com.dramemex.ads.InterstitialManager;
import com.dramemex.dialogs.player.AudioTrackDialog;
import com.dramemex.dialogs.player.SubtitleBrowseDialog;
import com.dramemex.dialogs.player.TimerDialog;
import com.dramemex.dialogs.player.VideoResumeDialog;
import com.dramemex.events.Bus;
import com.dramemex.ijkplayer.MDSurfaceRenderView;
import com.dramemex.managers.PlaybackStateManager;
import com.dramemex.models.Station;
import com.dramemex.preferences.Preferences;
import com.dramemex.testing.ObjectBoxSupport;
import com.dramemex.vr.VrProjectionStrategy;
import com.dramemex.vr.projections.CinemaProjection;
import com.dramemex.widgets.IjkVideoView;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * The built-in player: opened by the IjkPlayer action, it plays through the backend of the URL
 * with its controls, subtitles, audio tracks, sleep timer, resume and VR. The saved positions live
 * in the app's store, so the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    private ActivityController<PlayerActivity> controller;

    @BeforeClass
    public static void objectBox() {
        ObjectBoxSupport.assumeLoads();
    }

    @Before
    public void setUp() {
        PlaybackStateManager.clear();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
        // each test starts the app again in this process: its start registers the interstitial's
        // bus listener, once per process on a device
        Field listener = InterstitialManager.class.getDeclaredField("eventListener");
        listener.setAccessible(true);
        Bus.unregister(listener.get(null));
    }

    private static Station station(String name, String url) {
        Station station = new Station();
        station.name = name;
        station.url = url;
        return station;
    }

    private PlayerActivity open(Station station) {
        Vimedia media = station.getVimedia();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("media", media).putExtra("title", station.name);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idle(100);
        return controller.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    @Test
    public void ijkPlayerActionOpensThePlayerWhichPlaysWithItsControls() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Station station = station("News", "http://tv.example/clip.mp4");
        assertTrue(new IjkPlayer().start(host, station, station.getVimedia()));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("News", intent.getStringExtra("title"));
        assertEquals("http://tv.example/clip.mp4", ((Vimedia) intent.getParcelableExtra("media")).link);

        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idle(100);
        PlayerActivity activity = controller.get();
        assertEquals("News", activity.getSupportActionBar().getTitle());
        IjkVideoView video = activity.mVideoView;
        assertEquals(IjkVideoView.Backend.FFMPEG, video.getBackend());
        assertEquals("http://tv.example/clip.mp4", video.getMediaPlayer().getDataSource());
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, activity.mStatusView.getVisibility());

        int mode = video.getAspectRatioMode();
        activity.findViewById(R.id.toggle).performClick();
        assertNotEquals(mode, video.getAspectRatioMode());
        activity.findViewById(R.id.pause).performClick();
        assertFalse(video.isPlaying());
        video.seekTo(30000);
        assertEquals(30000, video.getCurrentPosition());
    }

    @Test
    public void exoPlayerBackendRequestsTheMediaWithTheStationsHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n"));
        server.start();
        Station station = station("Live", server.url("/live/index.m3u8").toString());
        station.userAgent = "StationAgent/2.0";
        station.headers.put("X-Token", "abc");
        PlayerActivity activity = open(station);

        assertEquals(IjkVideoView.Backend.EXOPLAYER, activity.mVideoView.getBackend());
        RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/live/index.m3u8", request.getPath());
        assertEquals("StationAgent/2.0", request.getHeader("User-Agent"));
        assertEquals("abc", request.getHeader("X-Token"));
    }

    @Test
    public void sidecarSubtitleShowsInStepWithThePosition() throws Exception {
        File video = folder.newFile("movie.mp4");
        FileUtils.writeStringToFile(new File(folder.getRoot(), "movie.srt"),
                "1\n00:00:01,000 --> 00:00:03,000\nHello\n\n2\n00:00:04,000 --> 00:00:06,000\nWorld\n",
                StandardCharsets.UTF_8);
        PlayerActivity activity = open(station("Movie", Uri.fromFile(video).toString()));
        long deadline = System.currentTimeMillis() + 60000;
        while (activity.mSubtitles == null && System.currentTimeMillis() < deadline) {
            idle(10);
        }
        assertNotNull(activity.mSubtitles);

        activity.mVideoView.seekTo(1500);
        idle(200);
        assertEquals("Hello", activity.mSubtitleView.getText().toString());
        activity.mVideoView.seekTo(3500);
        idle(200);
        assertEquals("", activity.mSubtitleView.getText().toString());
        activity.mVideoView.seekTo(4200);
        idle(200);
        assertEquals("World", activity.mSubtitleView.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.itemSubtitle);
        idle(100);
        assertNotNull(dialog(activity, SubtitleBrowseDialog.class));
    }

    @Test
    public void audioTrackInThePreferredLanguageAndThePickedOne() {
        PlayerActivity activity = open(station("Film", "http://tv.example/film.mkv"));
        Map<String, String> aac = new HashMap<>();
        aac.put("ijk-codec-name-ui", "aac");
        aac.put("ijk-sample-rate-ui", "48000 Hz");
        final ITrackInfo[] tracks = {new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und", null),
                new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, "eng", aac),
                new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, "es", aac)};
        // The demuxer's part: a player that tells the media's tracks.
        IjkMediaPlayer player = new IjkMediaPlayer() {
            @Override
            public IjkTrackInfo[] getTrackInfo() {
                return new IjkTrackInfo[]{(IjkTrackInfo) tracks[0], (IjkTrackInfo) tracks[1], (IjkTrackInfo) tracks[2]};
            }
        };

        Preferences.get().edit().putString(activity.getString(R.string.prefAudioLanguage), "es").commit();
        ((BasePlayerAudioActivity) activity).selectPreferredAudioTrack(player);
        assertEquals(2, player.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));

        AudioTrackDialog dialog = AudioTrackDialog.showDialog(activity, player, new AudioTrackSelectedListener(activity, player));
        idle(100);
        MaterialDialog materialDialog = (MaterialDialog) dialog.getDialog();
        assertEquals("ENG (AAC, 48000 Hz)", materialDialog.getItems().get(0).toString());
        dialog.onSelection(materialDialog, null, 0, materialDialog.getItems().get(0));
        assertEquals(1, player.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
    }

    @Test
    public void audioTrackWithARegionTaggedLanguageIsNotThePreferredOne() {
        ITrackInfo track = new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, "pt-BR", null);
        assertFalse(BasePlayerAudioActivity.matchesLanguage("spa", track));
    }

    @Test
    public void sleepTimerClosesThePlayerAfterItsMinutes() {
        PlayerActivity activity = open(station("Radio", "http://tv.example/show.mp4"));
        shadowOf(activity).clickMenuItem(R.id.itemTimer);
        idle(100);
        MaterialDialog timer = (MaterialDialog) dialog(activity, TimerDialog.class).getDialog();
        timer.getInputEditText().setText("2");
        timer.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(((BasePlayerAppActivity) activity).isSleepTimerSet());

        idle(TimeUnit.MINUTES.toMillis(1));
        assertFalse(activity.isFinishing());
        idle(TimeUnit.MINUTES.toMillis(1) + 100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedPositionIsOfferedAndResumed() {
        PlaybackStateManager.add("http://tv.example/episode.mp4", 42000);
        PlayerActivity activity = open(station("Episode", "http://tv.example/episode.mp4"));
        VideoResumeDialog resume = dialog(activity, VideoResumeDialog.class);
        assertNotNull(resume);
        ((MaterialDialog) resume.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(10);
        assertTrue(activity.mVideoView.getCurrentPosition() >= 42000);
    }

    private static void pick(Menu menu, String title) {
        SubMenu projections = menu.findItem(R.id.itemVr).getSubMenu();
        for (int i = 0; i < projections.size(); i++) {
            MenuItem item = projections.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                projections.performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void vrProjectionChosenInTheMenu() {
        PlayerActivity activity = open(station("Sphere", "http://tv.example/360.mp4"));
        Menu menu = activity.getToolbar().getMenu();
        assertNull(activity.getVRLibrary());

        pick(menu, activity.getString(R.string.sphere));
        assertEquals(201, activity.getProjection());
        assertEquals(201, activity.getVRLibrary().getProjectionMode());
        assertEquals(4, activity.getVRLibrary().getPlugins().size());
        assertTrue(activity.mVideoView.getRenderView() instanceof MDSurfaceRenderView);

        pick(menu, activity.getString(R.string.sphere_stereo_vertical_180));
        assertEquals(VrProjectionStrategy.PROJECTION_MODE_STEREO_SPHERE_180_VERTICAL, activity.getProjection());

        pick(menu, activity.getString(R.string.cinema_mode));
        assertEquals(1000, activity.getVRLibrary().getProjectionMode());
        assertTrue(activity.getVRLibrary().getProjectionStrategy() instanceof CinemaProjection);

        pick(menu, activity.getString(R.string.disable));
        assertNull(activity.getVRLibrary());
        assertFalse(activity.mVideoView.getRenderView() instanceof MDSurfaceRenderView);
    }
}
