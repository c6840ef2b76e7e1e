package com.dramemex.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dramemex.actions.EmbedPlayer;
import com.dramemex.actions.YoutubeSdkPlayer;
import com.dramemex.actions.utils.ActionFactory;
import com.dramemex.activities.EmbedActivity;
import com.dramemex.activities.Henson;
import com.dramemex.activities.ListActivity;
import com.dramemex.common.R;
import com.dramemex.dialogs.MediaListDialog;
import com.dramemex.dialogs.TaskDialog;
import com.dramemex.fragments.items.RootFragment;
import com.dramemex.http.OkHttp;
import com.dramemex.items.ActionItem;
import com.dramemex.models.Wiselist;
import com.dramemex.models.factories.WiselistFactory;
import com.dramemex.services.AudioService;
import com.dramemex.ui.AudioMediaController;
import com.dramemex.sheets.ActionsBottomSheet;
import com.dramemex.storage.Storage;
import com.dramemex.testing.NoStoreApplication;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.telratro.vihosts.Vihosts;
import com.telratro.vihosts.models.Vimedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A station clicked in an opened list, through StationLoader to its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class PlayStationTest {

    private static final String PAGE = "<html><body><video controls>"
            + "<source src=\"/media/high.mp4\" label=\"720p\" type=\"video/mp4\">"
            + "<source src=\"/media/low.mp4\" label=\"360p\" type=\"video/mp4\">"
            + "<track kind=\"captions\" src=\"/media/subs.vtt\"></video></body></html>";

    private MockWebServer server;
    private AudioService service;
    private File song;
    private ListActivity activity;
    private RootFragment root;

    @Before
    public void setUp() throws Exception {
        Storage.initialize();
        OkHttp.initialize();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), service.onBind(null));
        // What the app's loader does at start.
        Vihosts.initialize(application);
        ActionFactory.registerAll(application);

        song = File.createTempFile("song", ".mp3");
        song.deleteOnExit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new MediaInfo(90000, 0));

        server = new MockWebServer();
        server.start();
        String list = "{\"name\":\"Play\",\"stations\":["
                + "{\"name\":\"Clip\",\"url\":\"https://www.youtube.com/embed/abc123\",\"embed\":true},"
                + "{\"name\":\"Page\",\"url\":\"" + server.url("/page.html") + "\",\"isHost\":true,\"userAgent\":\"TestAgent/1.0\"},"
                + "{\"name\":\"More\",\"url\":\"" + server.url("/more.m3u") + "\",\"import\":true},"
                + "{\"name\":\"Gone\",\"url\":\"  " + server.url("/gone") + "  \",\"isHost\":true},"
                + "{\"name\":\"Song\",\"url\":\"" + song.getAbsolutePath() + "\",\"audio\":true}]}";
        File file = Storage.getFile("play.w3u");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(list.getBytes(StandardCharsets.UTF_8));
        }
        Wiselist wiselist = WiselistFactory.create(file, false);
        Intent intent = Henson.with(application).gotoListActivity().list(wiselist).build();
        activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        root = (RootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
        await(() -> root.hasList() && root.getItemAdapter().getAdapterItemCount() == 5);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void click(int position) {
        root.getRecyclerAdapter().getOnClickListener().onClick(null, root.getItemAdapter(),
                root.getItemAdapter().getAdapterItem(position), position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void plainStationOpensTheActionSheetWithItsActions() throws Exception {
        click(0);

        ActionsBottomSheet sheet = shown(ActionsBottomSheet.class);
        assertNotNull(sheet);
        RecyclerView recycler = sheet.getDialog().findViewById(android.R.id.list);
        FastItemAdapter<?> adapter = (FastItemAdapter<?>) recycler.getAdapter();
        List<Class<?>> actions = new ArrayList<>();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            actions.add(((ActionItem) adapter.getAdapterItem(i)).getAction().getClass());
        }
        assertEquals(2, actions.size());
        assertTrue(actions.contains(YoutubeSdkPlayer.class));
        assertTrue(actions.contains(EmbedPlayer.class));

        // Picking one starts it and closes the sheet.
        int embed = actions.indexOf(EmbedPlayer.class);
        sheet.onClick(recycler, ((FastItemAdapter<ActionItem>) adapter).getItemAdapter(), (ActionItem) adapter.getAdapterItem(embed), embed);
        assertEquals(EmbedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shown(ActionsBottomSheet.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hostPageResolvesIntoTheMediaList() throws Exception {
        server.enqueue(new MockResponse().setBody(PAGE));
        click(1);

        await(() -> shown(MediaListDialog.class) != null);
        assertNull(shown(TaskDialog.class));
        RecordedRequest request = server.takeRequest();
        assertEquals("/page.html", request.getPath());
        assertEquals("TestAgent/1.0", request.getHeader("User-Agent"));

        MediaListDialog dialog = shown(MediaListDialog.class);
        Field field = MediaListDialog.class.getDeclaredField("vimedias");
        field.setAccessible(true);
        List<Vimedia> media = (List<Vimedia>) field.get(dialog);
        assertEquals(2, media.size());
        assertEquals(server.url("/media/high.mp4").toString(), media.get(0).link);
        assertEquals("720p", media.get(0).name);
        assertEquals(server.url("/media/low.mp4").toString(), media.get(1).link);
        assertEquals("TestAgent/1.0", media.get(1).getHeader("User-Agent"));
        assertTrue(media.get(0).hasSubtitles());
        assertEquals(server.url("/media/subs.vtt").toString(), media.get(0).tracks.getFirst(com.telratro.vihosts.models.Vitrack.Type.SUBTITLE).url);
        assertEquals(2, ((MaterialDialog) dialog.getDialog()).getItems().size());
    }

    @Test
    public void cancelledHostStationShowsNothing() throws Exception {
        // The page is held back until the progress dialog has been cancelled.
        click(1);
        TaskDialog progress = shown(TaskDialog.class);
        assertNotNull(progress);
        progress.getDialog().cancel();
        server.enqueue(new MockResponse().setBody(PAGE));
        assertEquals("/page.html", server.takeRequest().getPath());
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNull(shown(MediaListDialog.class));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void importStationAsksAndImportsItsList() throws Exception {
        server.enqueue(new MockResponse().setBody("#EXTM3U\n#EXTINF:-1,One\nhttp://stream.example/1.m3u8\n"));
        click(2);

        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.prompt_import_list), prompt.getContentView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();

        await(() -> Storage.getFile("more.m3u").exists());
        assertEquals("/more.m3u", server.takeRequest().getPath());
    }

    @Test
    public void stationWithNoMediaShowsTheNotLoadedToast() throws Exception {
        // Nothing answers at the station's address any more.
        server.shutdown();
        click(3);

        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.station_not_loaded), ShadowToast.getTextOfLatestToast());
        assertNull(shown(MediaListDialog.class));
        assertNull(shown(TaskDialog.class));
    }

    @Test
    public void audioStationPlaysInTheServiceAndTheControllerFollows() throws Exception {
        AudioMediaController controller = activity.findViewById(com.dramemex.R.id.audioController);
        assertEquals(View.GONE, controller.getVisibility());
        click(4);

        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (play != null && !AudioService.ACTION_PLAY.equals(play.getAction())) {
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(play);
        service.onStartCommand(play, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.getPlayer().isPlaying());
        assertEquals("audio", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals("Song", ((TextView) controller.findViewById(com.dramemex.R.id.title)).getText().toString());

        // A ringing call pauses, and the controller offers play again.
        shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The controller refreshes on its one-second tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(service.getPlayer().isPlaying());
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals(View.VISIBLE, controller.findViewById(com.dramemex.R.id.play).getVisibility());

        controller.findViewById(com.dramemex.R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getPlayer().isPlaying());
        assertEquals(View.VISIBLE, controller.findViewById(com.dramemex.R.id.pause).getVisibility());

        controller.findViewById(com.dramemex.R.id.stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, controller.getVisibility());
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
