package com.bribetra.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bribetra.sdk.exception.request.ClientErrorException;
import com.bribetra.sdk.exception.request.EmptyResponseException;
import com.bribetra.sdk.exception.request.ServerErrorException;
import com.bribetra.sdk.model.config.Config;
import com.bribetra.sdk.model.config.ConfigFeature;
import com.bribetra.sdk.model.response.AdResponse;
import com.bribetra.sdk.util.ContextHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The ad request and a report against the ad server, played by MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class NextRequestTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("bribetra.server.url", server.url("/ads/").toString());
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("bribetra.server.url");
        server.shutdown();
    }

    private NextRequest request() {
        NextRequest request = new NextRequest();
        request.adUnitId = "unit";
        request.publisherKey = "publisher";
        request.customValues = Collections.singletonMap("tag", null);
        request.successListener = heard::add;
        request.configListener = heard::add;
        request.errorListener = new NextRequest.ErrorListener() {
            @Override
            public void onMessage(String errorCode) {
                heard.add("message " + errorCode);
            }

            @Override
            public void onForbidden() {
                heard.add("forbidden");
            }

            @Override
            public void onServerError(NextRequest request) {
                heard.add("server error");
            }
        };
        return request;
    }

    @Test
    public void adRequestPostsItsFieldsAndHandsOnTheConfigThenThePlacements() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"c\":{\"f\":[\"UserInformation\"]},\"pl\":[{\"a\":\"top\",\"e\":60000}],\"f\":true}"));
        request().execute();

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST /ads/next", sent.getMethod() + " " + sent.getPath());
        JSONObject body = new JSONObject(sent.getBody().readUtf8());
        assertEquals("unit", body.getString("arn"));
        assertEquals("", body.getJSONObject("anv").getString("tag"));
        assertEquals("publisher", body.getString("k"));
        assertEquals("publisher", body.getJSONObject("pi").getString("k"));
        assertTrue(body.getInt("mw") > 0 && body.getInt("mh") > 0);

        assertEquals(2, heard.size());
        assertTrue(Config.isEnabled((Config) heard.get(0), ConfigFeature.UserInformation));
        AdResponse response = (AdResponse) heard.get(1);
        assertEquals("top", response.placements.get(0).alias);
        assertEquals(60000, response.placements.get(0).loadingConfig.getExpiration().getDuration());
        assertTrue(response.forced && response.requestTime > 0);
    }

    @Test
    public void errorAnswersReachTheListenerOrFailTheRequest() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"c\":\"E1\",\"d\":\"bad unit\"}"));
        server.enqueue(new MockResponse().setResponseCode(403).setBody("no"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(""));

        request().execute();
        request().execute();
        assertEquals(List.of("message E1", "forbidden"), heard);
        expect(ClientErrorException.class);
        expect(ServerErrorException.class);
        assertEquals("server error", heard.get(2));
        expect(EmptyResponseException.class);
    }

    private void expect(Class<? extends Exception> type) throws Exception {
        try {
            request().execute();
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            if (!type.isInstance(e)) throw e;
        }
    }

    @Test
    public void reportPostsToItsEndpointAndAClientErrorFailsIt() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setResponseCode(410));
        ImpressionReport report = new ImpressionReport();
        report.placement = "top";
        report.execute();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/ads/impression", sent.getPath());
        JSONObject body = new JSONObject(sent.getBody().readUtf8());
        assertEquals("top", body.getString("n"));
        assertTrue(body.getLong("ct") > 0);
        try {
            report.execute();
            fail();
        } catch (ClientErrorException e) {
            assertEquals(410, e.responseCode);
        }
    }
}
