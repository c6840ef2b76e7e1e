package com.dramemex.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dramemex.models.Group;
import com.dramemex.models.Station;
import com.dramemex.models.Wiselist;
import com.dramemex.models.enums.ImageScale;
import com.dramemex.models.factories.WiselistFactory;
import com.google.gson.JsonSyntaxException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParserFactoryTest {

    private static final String M3U = "#EXTM3U url=\"http://lists.example/tv.m3u\"\n"
            + "#EXTINF:-1 tvg-logo=\"http://img.example/a.png\" group-title=\"News [HD]\",Channel A [HD]\n"
            + "#EXTVLCOPT:http-referrer=http://ref.example/\n"
            + "http://stream.example/a.m3u8\n"
            + "\n"
            + "#EXTINF:-1 group-title=\"Sports\",Channel B\n"
            + "http://stream.example/b.m3u8|User-Agent=TestAgent\n"
            + "#EXTINF:-1,Channel C\n"
            + "http://stream.example/c.m3u8\n";

    private static final String W3U = "{\"name\":\"Movies\",\"author\":\"Ann\",\"url\":\"http://lists.example/m.w3u\","
            + "\"groups\":[{\"name\":\"Classics\",\"imageScale\":\"fitXY\","
            + "\"stations\":[{\"name\":\"Film 1\",\"url\":\"http://media.example/1.mp4\",\"referer\":\"http://ref.example/\"}]}],"
            + "\"stations\":[{\"name\":\"Trailer\",\"url\":\"http://media.example/t.mp4\",\"headers\":{\"Cookie\":\"a=1\"}},null]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, byte[] data, boolean gzip) throws Exception {
        File file = folder.newFile(name);
        try (OutputStream out = gzip ? new GZIPOutputStream(new FileOutputStream(file)) : new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void parsesM3UWithGroupsAndHeaders() throws Exception {
        File file = write("tv.m3u", M3U.getBytes(StandardCharsets.UTF_8), false);

        Wiselist list = WiselistFactory.create(file, true);

        assertEquals("tv", list.name);
        assertEquals("http://lists.example/tv.m3u", list.url);
        assertEquals(2, list.getGroupCount());
        assertEquals(0, list.getStationCount());

        Group news = list.getGroup(0);
        assertEquals("News ", news.name);
        Station a = news.getStation(0);
        assertEquals("Channel A ", a.name);
        assertEquals("http://img.example/a.png", a.image);
        assertEquals("http://stream.example/a.m3u8", a.url);
        assertEquals("http://ref.example/", a.headers.get("Referer"));

        Group sports = list.getGroup(1);
        assertEquals("Sports", sports.name);
        assertEquals(2, sports.getStationCount());
        assertEquals("http://stream.example/b.m3u8", sports.getStation(0).url);
        assertEquals("TestAgent", sports.getStation(0).headers.get("User-Agent"));
        // An entry without group-title stays in the group before it
        assertEquals("Channel C", sports.getStation(1).name);
        assertTrue(list.isValid(true));
    }

    @Test
    public void metadataOnlyLeavesContentOut() throws Exception {
        File file = write("tv.m3u", M3U.getBytes(StandardCharsets.UTF_8), false);

        Wiselist list = WiselistFactory.create(file, false);

        assertEquals("http://lists.example/tv.m3u", list.url);
        assertEquals(0, list.getGroupCount());
        assertEquals(0, list.getStationCount());
    }

    @Test
    public void parsesW3UPlainAndGzipped() throws Exception {
        byte[] json = W3U.getBytes(StandardCharsets.UTF_8);
        for (File file : new File[]{write("movies.w3u", json, false), write("movies.w3uz", json, true)}) {
            Wiselist list = WiselistFactory.create(file, true);

            assertEquals("Movies", list.name);
            assertEquals("Ann", list.author);
            assertEquals(file, list.getFile());
            assertEquals(1, list.getGroupCount());
            Group classics = list.getGroup(0);
            assertEquals(ImageScale.FIT_XY, classics.imageScale);
            assertEquals("http://ref.example/", classics.getStation(0).referer);
            // The null station is dropped
            assertEquals(1, list.getStationCount());
            assertEquals("a=1", list.getStation(0).headers.get("Cookie"));
        }
    }

    @Test
    public void picksParserByExtension() {
        assertTrue(ParserFactory.get("m3u8") instanceof M3UParser);
        assertTrue(ParserFactory.get("wisez") instanceof W3UParser);
        assertNull(ParserFactory.get("txt"));
    }

    @Test
    public void malformedFilesGiveTheParsersError() throws Exception {
        File m3u = write("bad.m3u", "http://stream.example/a.m3u8\n".getBytes(StandardCharsets.UTF_8), false);
        try {
            WiselistFactory.create(m3u, true);
            fail();
        } catch (Exception e) {
            assertEquals(Exception.class, e.getClass());
        }

        File w3u = write("bad.w3u", "{\"name\": [".getBytes(StandardCharsets.UTF_8), false);
        try {
            WiselistFactory.create(w3u, true);
            fail();
        } catch (JsonSyntaxException expected) {
            assertFalse(expected.getMessage().isEmpty());
        }

        try {
            WiselistFactory.create(write("list.txt", new byte[]{1}, false), true);
            fail();
        } catch (Exception e) {
            assertEquals("list.txt is not a valid playlist.", e.getMessage());
        }
    }
}
