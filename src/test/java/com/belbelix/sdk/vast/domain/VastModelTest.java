package com.belbelix.sdk.vast.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.testing.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastModelTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AdServer.shutdown(server);
    }

    @Test
    public void wrapperAndInlineAdParseIntoModel() throws Exception {
        server.enqueue(new MockResponse().setBody(AdServer.document(server, "inline.xml")));
        final String base = server.url("/").toString();

        final VastModel model = VastModel.parse(AdServer.document(server, "wrapper.xml"), new HttpClient());

        assertEquals("/vast/inline.xml", server.takeRequest().getPath());
        // the mp4 file is chosen over the flv one; its URL is the element text, its type the attribute
        assertEquals(base + "media/video.mp4", model.mediaModel.mediaUrl);
        assertEquals("video/mp4", model.mediaModel.type);
        assertEquals("http://advertiser.example/landing", model.mediaModel.videoClickThroughUrl);
        assertEquals(10000, model.mediaModel.expectedDurationMillis);

        final List<String> urls = new ArrayList<>();
        final List<Integer> types = new ArrayList<>();
        for (TrackingEvent event : model.trackings) {
            urls.add(event.url.replace(base, ""));
            types.add(event.type);
        }
        assertEquals(Arrays.asList("track/error?code=[ERRORCODE]", "track/impression", "track/wrapper-impression",
                "track/start", "track/firstQuartile", "track/midpoint", "track/thirdQuartile", "track/complete",
                "track/wrapper-start", "track/wrapper-progress", "track/wrapper-click"), urls);
        assertEquals(Arrays.asList(1, 2, 2, 8, 9, 10, 11, 12, 8, 17, 3), types);
        // the progress event matches only from its offset on
        final TrackingEvent progress = model.trackings.get(9);
        assertTrue(!progress.matchesProgress(10000, 500) && progress.matchesProgress(10000, 1500));

        assertTrue(model.iconModel.html.contains(base + "media/icon.png"));
        assertEquals("http://advertiser.example/icon", model.iconModel.clickThroughUrl);
        assertEquals(Long.valueOf(1000), model.iconModel.offsetMillis);
        assertTrue(model.companionAdModel.html.contains(base + "media/companion.jpg"));
        assertEquals("http://advertiser.example/companion", model.companionAdModel.clickThroughUrl);
    }

    @Test
    public void documentWithoutPlayableLinearGivesNoModel() throws Exception {
        assertNull(VastModel.parse("<VAST version=\"3.0\"><Ad><InLine><AdTitle>t</AdTitle><Creatives><Creative>"
                + "<Linear><Duration>00:00:10</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\">"
                + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", new HttpClient()));
    }

    @Test
    public void documentWithOnlyUnplayableMediaGivesNoModel() throws Exception {
        assertNull(VastModel.parse("<VAST version=\"3.0\"><Ad><InLine><AdTitle>t</AdTitle><Creatives><Creative>"
                + "<Linear><Duration>00:00:10</Duration><MediaFiles><MediaFile delivery=\"progressive\""
                + " type=\"video/x-flv\" width=\"640\" height=\"360\">http://example.com/video.flv</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", new HttpClient()));
    }

    @Test
    public void vpaidScriptMediaGivesModel() throws Exception {
        final VastModel model = VastModel.parse("<VAST version=\"3.0\"><Ad><InLine><AdTitle>t</AdTitle><Creatives><Creative>"
                + "<Linear><Duration>00:00:10</Duration><MediaFiles><MediaFile delivery=\"progressive\""
                + " type=\"application/javascript\" apiFramework=\"VPAID\" width=\"640\" height=\"360\">"
                + "http://example.com/vpaid.js</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", new HttpClient());
        assertEquals("VPAID", model.mediaModel.apiFramework);
        assertEquals("http://example.com/vpaid.js", model.mediaModel.mediaUrl);
    }
}
