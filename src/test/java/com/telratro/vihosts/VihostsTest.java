package com.telratro.vihosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramemex.WiseApplicationLoader;
import com.dramemex.testing.NoStoreApplication;
import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.generics.PlayerHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.hosts.DaClips;
import com.telratro.vihosts.hosts.Generic;
import com.telratro.vihosts.hosts.LiveStream;
import com.telratro.vihosts.hosts.Movpod;
import com.telratro.vihosts.hosts.Myviru;
import com.telratro.vihosts.hosts.Streamango;
import com.telratro.vihosts.hosts.Streamcherry;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.utils.SwfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.NoSuchElementException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The host registry as the app's loader sets it up, and hosts resolving pages served here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class VihostsTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private static HostResult load(BaseMediaHost host, String url) throws Exception {
        HostResult[] result = new HostResult[1];
        host.setOnMediaLoadListener((loaded, base, referer) -> result[0] = loaded);
        host.execute(url, null);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void registryPicksTheHostOfEachUrl() throws Exception {
        new WiseApplicationLoader() {
            {
                onSetupVihosts();
            }
        };

        assertTrue(Vihosts.getHostByUrl("http://lists.example/tv.m3u") instanceof HlsPlaylist);
        assertTrue(Vihosts.getHostByUrl("http://lists.example/get.php?id=1#.m3u") instanceof HlsPlaylist);
        assertTrue(Vihosts.getHostByUrl("https://streamango.com/f/abc123/film") instanceof Streamango);
        assertTrue(Vihosts.getHostByUrl("https://streamcherry.com/f/abc123/film") instanceof Streamcherry);
        assertTrue(Vihosts.getHostByUrl("http://www.myvi.ru/watch/film") instanceof Myviru);
        assertTrue(Vihosts.getHostByUrl("http://www.myvi.ru/player/embed/html/abc") instanceof Myviru);
        try {
            // Removed by the loader.
            Vihosts.getHostByUrl("https://openload.co/embed/abc123");
            throw new AssertionError("Openload is still registered");
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void genericFindsPlayerConfigsAndQuotedLinks() throws Exception {
        String file = server.url("/media/film.mp4").toString();
        server.enqueue(new MockResponse().setHeader("Set-Cookie", "session=42; Path=/")
                .setBody("<div id=\"player\"></div><script>jwplayer(\"player\").setup({"
                        + "sources: [{file: \"" + file + "\", label: \"HD\"}],"
                        + "tracks: [{file: \"http://cdn.example/film.srt\", kind: \"captions\"}]});</script>"));
        server.enqueue(new MockResponse().setBody("<script>var live = 'http://cdn.example/live/index.m3u8';</script>"));
        // The file-link parser asks for the page's embed form, which is not there.
        server.enqueue(new MockResponse().setResponseCode(404));
        String page = server.url("/film.html").toString();

        HostResult player = load(new Generic("Agent/2.0"), page);

        Vimedia film = player.getMediaList().get(0);
        assertEquals(file, film.link);
        assertEquals(page, film.getHeader("Referer"));
        assertEquals("Agent/2.0", film.getHeader("User-Agent"));
        assertEquals("session=42", film.getHeader("Cookie"));
        assertTrue(film.hasSubtitles());

        HostResult quoted = load(new Generic("Agent/2.0"), server.url("/live.html").toString());

        assertEquals(1, quoted.getMediaList().size());
        assertEquals("http://cdn.example/live/index.m3u8", quoted.getMediaList().get(0).link);
    }

    @Test
    public void anRtmpStreamerWithoutAPathGivesALinkWithoutApp() throws Exception {
        // As the generic host hands its fetched page to the player configs
        WebPage page = new WebPage();
        page.url = "http://tv.example/rtmp.html";
        page.decodedHtml = "<script>jwplayer(\"player\").setup({"
                + "file: \"live1\", streamer: \"rtmp://live.example\"});</script>";

        String link = new PlayerHost("Agent/2.0").loadMedia(page).getMediaList().get(0).link;
        assertTrue(link, link.startsWith("rtmp://live.example playpath="));
        assertFalse(link, link.contains("app="));
    }

    @Test
    public void playlistBecomesOneMediaPerEntry() throws Exception {
        server.enqueue(new MockResponse().setBody("#EXTM3U\n#EXTINF:-1,One\nhttp://stream.example/1.m3u8\n"
                + "#EXTINF:-1,\nhttp://stream.example/two.mp4\n"));
        String url = server.url("/tv.m3u").toString();

        HostResult result = load(new HlsPlaylist(), url);

        assertTrue(result.isSuccess());
        assertEquals(2, result.getMediaList().size());
        Vimedia one = result.getMediaList().get(0);
        assertEquals("One", one.name);
        assertEquals("http://stream.example/1.m3u8", one.link);
        assertEquals("two.mp4", result.getMediaList().get(1).name);
    }

    @Test
    public void shortLiveStreamLinkResolvesToItsChannel() throws Exception {
        // livestre.am and livestream.com are reached through this machine's HTTP proxy setting.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        server.enqueue(new MockResponse().setResponseCode(302)
                .setHeader("Location", "http://original.livestream.com/newschannel"));
        server.enqueue(new MockResponse().setBody("<html></html>"));
        server.enqueue(new MockResponse().setBody("<html></html>"));

        HostResult result = load(Vihosts.getHostByUrl("http://livestre.am/Ab1"), "http://livestre.am/Ab1");

        assertTrue(result.isSuccess());
        Vimedia media = result.getMediaList().get(0);
        assertEquals("http://xnewschannelx.api.channel.livestream.com/3.0/playlist.m3u8", media.link);
        assertEquals("http://original.livestream.com/newschannel", media.url);
        assertTrue(Vihosts.getHostByUrl("http://livestre.am/Ab1") instanceof LiveStream);
    }

    @Test
    public void pageLinkWithAFileNameLoadsTheEmbedPageOfItsId() throws Exception {
        // daclips.in and movpod.in are reached through this machine's HTTP proxy setting.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        server.enqueue(new MockResponse().setBody("<script>setup({sources: [{src: \"http://cdn.example/a.mp4\"}]});</script>"));
        server.enqueue(new MockResponse().setBody("<script>setup({sources: [{src: \"http://cdn.example/b.mp4\"}]});</script>"));

        HostResult daclips = load(new DaClips(), "http://daclips.in/abc123/film.mp4.html");
        HostResult movpod = load(new Movpod(), "http://movpod.in/def456/film.mp4.html");

        assertEquals("http://cdn.example/a.mp4", daclips.getMediaList().get(0).link);
        assertEquals("http://cdn.example/b.mp4", movpod.getMediaList().get(0).link);
        assertEquals("GET http://daclips.in/embed-abc123-960x511.html HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals("GET http://movpod.in/embed-def456-960x511.html HTTP/1.1", server.takeRequest().getRequestLine());
    }

    @Test
    public void flashVarsAreReadFromAJsParameterAndFromASwfParam() throws Exception {
        assertEquals("a.flv", SwfUtils.findFlashVars(
                "<script>so.addParam('flashvars', 'file=a.flv&streamer=rtmp://x');</script>").get("file"));
        assertEquals("b.flv", SwfUtils.findFlashVars(
                "<object><param name=\"flashvars\" value=\"file=b.flv&streamer=rtmp://x\"></object>").get("file"));
    }
}
