package com.dramemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dramemex.R;
import com.dramemex.activities.MainActivity;
import com.dramemex.items.FileItem;
import com.dramemex.items.HistoryItem;
import com.dramemex.items.VideoItem;
import com.dramemex.managers.HistoryManager;
import com.dramemex.media.MediaThumbnails;
import com.dramemex.sheets.ActionsBottomSheet;
import com.dramemex.managers.BoxManager;
import com.dramemex.services.AudioService;
import com.dramemex.services.MediaScannerService;
import com.dramemex.storage.Storage;
import com.dramemex.testing.NoStoreApplication;
import com.dramemex.testing.ObjectBoxSupport;
import com.dramemex.testing.RecordingAction;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.telratro.vihosts.Vihosts;
import com.telratro.vihosts.models.Vimedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The Videos tab: the gallery of scanned videos, the folders screen and the URL screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class VideosTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Storage.initialize();
        // the start's loader gives the hosts the application (a web host's finder builds its WebView)
        Vihosts.initialize(application);
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), service.onBind(null));
    }

    /**
     * The boxes bind the first store opened in this process, so it stays open for later tests.
     */
    private void openStore() {
        ObjectBoxSupport.assumeLoads();
        if (BoxManager.get() == null || BoxManager.get().isClosed()) {
            BoxManager.initialize(application);
        }
    }

    private static File write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * Up to two minutes: in an emulated x86-64 JVM the scan's first thumbnail alone takes seconds.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The scan the app asked for; the main screen also starts its audio service.
     */
    private Intent startedScan() {
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            if (MediaScannerService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no media scan was started");
    }

    private static Set<Thread> scannerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("MediaScannerService".equals(thread.getName()) && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                found = (DialogFragment) fragment;
            }
        }
        return found;
    }

    @Test
    public void scannedFolderShowsItsVideosInTheGalleryAndAClickOffersTheirActions() throws Exception {
        openStore();
        RecordingAction.register(2);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File first = write(new File(movies, "first.mp4"), "video");
        File second = write(new File(movies, "second.mkv"), "video");
        write(new File(movies, "notes.txt"), "text");
        write(new File(movies, "hidden/.nomedia"), "");
        write(new File(movies, "hidden/third.mp4"), "video");
        first.setLastModified(1000000L);
        second.setLastModified(2000000L);
        // The second video's file names its title and holds a frame
        Uri uri = Uri.fromFile(second);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(application, uri),
                MediaMetadataRetriever.METADATA_KEY_TITLE, "Second movie");
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // (the shadow's getFrameAtTime() reads the frame at 1 µs)
        ShadowMediaMetadataRetriever.addFrame(application, uri, 1, frame);

        Intent intent = new Intent("com.dramemex.action.VIDEOS");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideosFragment videos = (VideosFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frameFragment);
        LibraryFragment gallery = (LibraryFragment) videos.getFragment();

        // The main screen's first load asked for the scan; the service runs it
        Intent scan = startedScan();
        assertEquals(MediaScannerService.ACTION_SCAN, scan.getAction());
        Set<Thread> earlierScanners = scannerThreads();
        ServiceController<MediaScannerService> scanner =
                Robolectric.buildService(MediaScannerService.class, scan).create().startCommand(0, 1);

        await(() -> gallery.getItemAdapter().getAdapterItemCount() == 2);
        VideoItem item = gallery.getItemAdapter().getAdapterItem(0);
        assertEquals("Second movie", item.getMedia().name);
        assertEquals("first", gallery.getItemAdapter().getAdapterItem(1).getMedia().name);
        assertTrue(MediaThumbnails.getFile(second.getPath()).length() > 0);

        gallery.getRecyclerAdapter().getOnClickListener().onClick(null, gallery.getItemAdapter(), item, 0);
        DialogFragment sheet = dialog(activity);
        assertTrue(sheet instanceof ActionsBottomSheet);
        assertEquals(second.getPath(), ((Vimedia) sheet.getArguments().getParcelable("media")).link);

        // The menu's filter keeps the videos whose title matches
        gallery.onQueryTextChange("movie");
        await(() -> gallery.getItemAdapter().getAdapterItemCount() == 1);
        gallery.onQueryTextChange("");
        await(() -> gallery.getItemAdapter().getAdapterItemCount() == 2);

        // A file scanned on its own joins the gallery
        File third = write(new File(movies, "third.webm"), "video");
        third.setLastModified(3000000L);
        MediaScannerService.scanFile(activity, third);
        ServiceController<MediaScannerService> fileScanner =
                Robolectric.buildService(MediaScannerService.class, startedScan()).create().startCommand(0, 1);
        await(() -> gallery.getItemAdapter().getAdapterItemCount() == 3);
        assertEquals("third", gallery.getItemAdapter().getAdapterItem(0).getMedia().name);

        // A stopped scanner service ends its thread
        scanner.destroy();
        fileScanner.destroy();
        await(() -> earlierScanners.containsAll(scannerThreads()));
    }

    @Test
    public void playedUrlLandsInTheHistoryAndReachesTheStationLoaderAndAnEmptyOneIsRefused() throws Exception {
        openStore();
        HistoryManager.clear();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<html><body>No video here</body></html>"));
        server.enqueue(new MockResponse().setBody("<html><body>No video here</body></html>"));
        server.start();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlayFragment play = new PlayFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, play).commitNow();
        View view = play.getView();
        EditText editUrl = view.findViewById(R.id.editUrl);
        RecyclerView history = view.findViewById(android.R.id.list);

        view.findViewById(R.id.buttonPlay).performClick();
        assertEquals(activity.getString(R.string.url_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, HistoryManager.get().size());

        // A web page with a video goes to the station loader's host lookup, which fetches it
        shadowOf(Looper.getMainLooper()).idle();
        String url = server.url("/watch.html").toString();
        editUrl.setText(url);
        ((Spinner) view.findViewById(R.id.spinnerHost)).setSelection(1);
        view.findViewById(R.id.buttonPlay).performClick();
        assertEquals("/watch.html", server.takeRequest(60, TimeUnit.SECONDS).getPath());
        await(() -> history.getAdapter().getItemCount() == 1);
        assertEquals(url, HistoryManager.get().get(0).url);

        // A click on the history row plays it again
        editUrl.setText("");
        FastItemAdapter<HistoryItem> rows = (FastItemAdapter<HistoryItem>) history.getAdapter();
        play.onClick(null, rows.getItemAdapter(), rows.getAdapterItem(0), 0);
        assertEquals(url, editUrl.getText().toString());
        // the first load may still be fetching the page's embedded player
        String path;
        do {
            path = server.takeRequest(60, TimeUnit.SECONDS).getPath();
        } while (!path.equals("/watch.html"));

        play.onOptionsItemSelected(new RoboMenuItem(R.id.itemClear));
        await(() -> history.getAdapter().getItemCount() == 0);
        server.shutdown();
    }

    @Test
    public void foldersScreenListsAFolderAndImportsAListFileFromIt() throws Exception {
        File lists = new File(Environment.getExternalStorageDirectory(), "Download");
        write(new File(lists, "tv.m3u"), "#EXTM3U\n#EXTINF:-1,Channel\nhttp://stream.example/a.m3u8\n");
        write(new File(lists, "other.bin"), "x");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BrowseFragment browse = new BrowseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, browse).commitNow();

        await(() -> find(browse, "Download") != null);
        browse.onClick(null, browse.getItemAdapter(), find(browse, "Download"), 0);
        await(() -> find(browse, "tv.m3u") != null);
        assertEquals(2, browse.getItemAdapter().getAdapterItemCount());
        assertEquals("..", browse.getItemAdapter().getAdapterItem(0).getName());

        browse.onClick(null, browse.getItemAdapter(), find(browse, "tv.m3u"), 1);
        await(() -> Storage.getFile("tv.m3u").exists());

        browse.onBackPressed();
        await(() -> find(browse, "Download") != null);
    }

    private static FileItem find(BrowseFragment browse, String name) {
        for (FileItem item : browse.getItemAdapter().getAdapterItems()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
