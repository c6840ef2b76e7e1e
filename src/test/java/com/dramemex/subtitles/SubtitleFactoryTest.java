package com.dramemex.subtitles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * A sidecar subtitle beside a video is found and parsed by its format, each caption at its times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtitleFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TimedTextObject loadSidecar(String extension, String text) throws Exception {
        File video = folder.newFile("movie.mp4");
        File sidecar = new File(folder.getRoot(), "movie." + extension);
        FileUtils.writeStringToFile(sidecar, text, StandardCharsets.UTF_8);
        File found = SubtitleUtils.getFile(Uri.fromFile(video));
        assertEquals(sidecar, found);
        return SubtitleFactory.load(FileUtils.readFileToByteArray(found), "UTF-8");
    }

    private static void assertCaption(Caption caption, int start, int end, String content) {
        assertEquals(start, caption.start.getMseconds());
        assertEquals(end, caption.end.getMseconds());
        assertEquals(content, caption.content);
    }

    @Test
    public void srtSidecarGivesItsCaptionsAtTheirTimes() throws Exception {
        TimedTextObject tto = loadSidecar("srt", "1\r\n00:00:01,000 --> 00:00:04,250\r\nHello\r\nworld\r\n\r\n"
                + "2\r\n00:01:02,5 --> 00:01:03,000\r\nBye\r\n");
        assertEquals(2, tto.captions.size());
        assertCaption(tto.captions.get(1000), 1000, 4250, "Hello<br />world");
        assertCaption(tto.captions.get(62500), 62500, 63000, "Bye");
    }

    @Test
    public void ttmlSidecarGivesItsCaptionsAtTheirTimes() throws Exception {
        TimedTextObject tto = loadSidecar("ttml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div>\n"
                + "<p begin=\"00:00:02.500\" end=\"00:00:05.000\">First <span>line</span><br/>second</p>\n"
                + "<p begin=\"7s\" dur=\"1500ms\">Later</p>\n"
                + "</div></body></tt>");
        assertEquals(2, tto.captions.size());
        assertCaption(tto.captions.get(2500), 2500, 5000, "First line<br />second");
        assertCaption(tto.captions.get(7000), 7000, 8500, "Later");
    }

    @Test
    public void assSccAndStlGiveTheirCaptions() throws Exception {
        TimedTextObject ass = SubtitleFactory.load("[Script Info]\nTitle: x\n\n[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:03.20,0:00:05.00,Default,,0,0,0,,{\\i1}Hi,\\Nthere\n");
        assertCaption(ass.captions.firstEntry().getValue(), 3200, 5000, "Hi,<br />there");

        TimedTextObject scc = SubtitleFactory.load("Scenarist_SCC V1.0\n\n"
                + "00:00:01:00\t9420 9420 94ae 94ae 9452 9452 c8e9 942f 942f\n\n"
                + "00:00:03:00\t942c 942c\n");
        assertCaption(scc.captions.firstEntry().getValue(), 1000, 3000, "Hi");

        byte[] stl = new byte[1024 + 128];
        System.arraycopy("850STL25.01".getBytes(StandardCharsets.US_ASCII), 0, stl, 0, 11);
        System.arraycopy("10000000".getBytes(StandardCharsets.US_ASCII), 0, stl, 256, 8);
        byte[] tti = {0, 1, 0, (byte) 0xFF, 0, 10, 0, 2, 0, 10, 0, 4, 12, 20, 2, 0};
        System.arraycopy(tti, 0, stl, 1024, tti.length);
        byte[] text = {'C', (byte) 0xC2, 'a', (byte) 0x8A, 'b', (byte) 0x8F};
        System.arraycopy(text, 0, stl, 1024 + 16, text.length);
        TimedTextObject ebu = new FormatSTL().parseFile("", new ByteArrayInputStream(stl));
        assertCaption(ebu.captions.firstEntry().getValue(), 2000, 4480, "Cá<br />b");
    }

    @Test
    public void malformedFileFailsWithTheParsersError() throws Exception {
        String broken = "1\n00:00:01,000 -> nonsense\nHello\n";
        try {
            new FormatSRT().parseFile("broken.srt", new ByteArrayInputStream(broken.getBytes(StandardCharsets.UTF_8)));
            fail();
        } catch (FatalParsingException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("SRT: no timing at line 2"));
        }
        try {
            new FormatTTML().parseFile("broken.ttml", new ByteArrayInputStream("<tt><p begin=".getBytes(StandardCharsets.UTF_8)));
            fail();
        } catch (FatalParsingException e) {
            assertEquals("TTML: not a valid XML document", e.getMessage());
        }
        assertNull(SubtitleFactory.load(broken));
    }
}
