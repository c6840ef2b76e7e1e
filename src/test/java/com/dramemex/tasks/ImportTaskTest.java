package com.dramemex.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.dramemex.R;
import com.dramemex.http.OkHttp;
import com.dramemex.models.Wiselist;
import com.dramemex.models.Wiselists;
import com.dramemex.models.enums.ImportError;
import com.dramemex.models.factories.WiselistFactory;
import com.dramemex.storage.Storage;
import com.dramemex.tasks.bases.BaseImportTask;
import com.dramemex.testing.NoStoreApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Importing lists into the storage folder: readers, importers and parsers as ImportTask joins
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class ImportTaskTest {

    private static final String M3U = "#EXTM3U\n#EXTINF:-1,One\nhttp://stream.example/1.m3u8\n";
    private static final String W3U = "{\"name\":\"Movies\",\"stations\":[{\"name\":\"Film\",\"url\":\"http://media.example/1.mp4\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity activity;
    private Wiselists imported;
    private ImportError error;

    @Before
    public void setUp() {
        Storage.initialize();
        OkHttp.initialize();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private File write(String name, byte[] data, boolean gzip) throws Exception {
        File file = folder.newFile(name);
        try (OutputStream out = gzip ? new GZIPOutputStream(new FileOutputStream(file)) : new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private void run(@NonNull ImportTask task, @NonNull Uri uri) throws Exception {
        imported = null;
        error = null;
        task.setListener(new BaseImportTask.Listener() {
            @Override
            public void onImportFailed(@NonNull ImportError e) {
                error = e;
            }

            @Override
            public void onImportSuccess(@NonNull Wiselists lists) {
                imported = lists;
            }
        });
        task.execute(uri);
        for (int i = 0; i < 500 && imported == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String[] stored() {
        String[] names = Storage.getDirectory().list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void importsM3UAndGzippedW3UFilesIntoStorage() throws Exception {
        run(new ImportTask(activity), Uri.fromFile(write("tv.m3u", M3U.getBytes(StandardCharsets.UTF_8), false)));
        assertEquals("tv", imported.get(0).name);

        run(new ImportTask(activity), Uri.fromFile(write("movies.w3uz", W3U.getBytes(StandardCharsets.UTF_8), true)));
        Wiselist movies = imported.get(0);
        assertEquals("Movies", movies.name);
        assertEquals(Storage.getFile("movies.w3uz"), movies.getFile());

        assertArrayEquals(new String[]{"movies.w3uz", "tv.m3u"}, stored());
    }

    @Test
    public void importsEveryListOfAPackage() throws Exception {
        run(new ImportTask(activity), Uri.fromFile(write("tv.m3u", M3U.getBytes(StandardCharsets.UTF_8), false)));
        run(new ImportTask(activity), Uri.fromFile(write("movies.w3u", W3U.getBytes(StandardCharsets.UTF_8), false)));
        Wiselists lists = new Wiselists();
        lists.add(new Wiselist(Storage.getFile("tv.m3u")));
        lists.add(new Wiselist(Storage.getFile("movies.w3u")));
        File pack = PackageTask.create(activity, lists);
        for (String name : stored()) {
            assertTrue(Storage.getFile(name).delete());
        }

        run(new ImportTask(activity), Uri.fromFile(pack));

        assertEquals(2, imported.size());
        assertArrayEquals(new String[]{"movies.w3u", "tv.m3u"}, stored());
    }

    @Test
    public void brokenFileReportsTheParseErrorAndLeavesNothing() throws Exception {
        run(new ImportTask(activity), Uri.fromFile(write("bad.m3u", "not a list".getBytes(StandardCharsets.UTF_8), false)));

        assertEquals(ImportError.INVALID_FORMAT, error);
        assertEquals(activity.getString(R.string.import_parse_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().length);
    }

    @Test
    public void listFromAUrlKeepsATakenNameApart() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(M3U));
        server.enqueue(new MockResponse().setBody(M3U));
        server.start();
        try {
            Uri uri = Uri.parse(server.url("/lists/sports").toString());
            run(new ImportTask(activity), uri);
            run(new ImportTask(activity), uri);
        } finally {
            server.shutdown();
        }

        assertNotNull(imported);
        assertArrayEquals(new String[]{"sports 2.m3u", "sports.m3u"}, stored());
    }

    @Test
    public void syncReplacesTheListWithItsUrlsContent() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(W3U.replace("Movies", "Movies updated")));
        server.start();
        try {
            File file = Storage.getFile("movies.w3u");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(W3U.replace("{", "{\"url\":\"" + server.url("/movies.w3u") + "\",").getBytes(StandardCharsets.UTF_8));
            }
            Wiselist list = WiselistFactory.create(file, true);

            run(new SyncTask(activity, list), Uri.parse(list.url));
        } finally {
            server.shutdown();
        }

        assertArrayEquals(new String[]{"movies.w3u"}, stored());
        assertEquals("Movies updated", WiselistFactory.create(Storage.getFile("movies.w3u"), true).name);
    }

    @Test
    public void missingListAtAUrlReportsAnIoErrorAndFreesItsConnection() throws Exception {
        OkHttp.getOkHttpClient().connectionPool().evictAll();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404).setBody("Not Found"));
        server.start();
        try {
            run(new ImportTask(activity), Uri.parse(server.url("/lists/gone.m3u").toString()));
        } finally {
            server.shutdown();
        }

        assertEquals(ImportError.IO_ERROR, error);
        assertEquals(0, stored().length);
        // The failed response went back to the pool instead of staying open.
        assertEquals(1, OkHttp.getOkHttpClient().connectionPool().idleConnectionCount());
    }
}
