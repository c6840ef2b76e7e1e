package com.dramemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dramemex.actions.utils.ActionFactory;
import com.dramemex.actions.utils.ActionLauncher;
import com.dramemex.fragments.web.EmbedFragment;
import com.dramemex.models.Station;
import com.dramemex.testing.NoStoreApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A station whose page has an oEmbed provider opens the embed screen, which shows the provider's
 * embed HTML. The provider's endpoint is reached through this machine's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class EmbedActivityTest {

    private static final String FILM = "http://www.nfb.ca/film/the-film";
    private static final String HTML = "<div class=\"player\">The film</div>";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void embedScreenLoadsTheStandardOEmbedPage() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"type\":\"video\",\"version\":\"1.0\",\"title\":\"The film\",\"url\":\"" + FILM
                        + "\",\"html\":\"" + HTML.replace("\"", "\\\"") + "\"}"));
        Application application = RuntimeEnvironment.getApplication();
        ActionFactory.registerAll(application);
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Station station = new Station();
        station.name = "The film";
        station.url = FILM;

        ActionLauncher.launch(list, station);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(EmbedActivity.class.getName(), intent.getComponent().getClassName());

        EmbedActivity activity = Robolectric.buildActivity(EmbedActivity.class, intent).setup().get();
        EmbedFragment fragment = (EmbedFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.dramemex.R.id.frameFragment);
        assertNotNull(fragment);
        ShadowWebView web = shadowOf(fragment.getWebView());
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals(HTML, web.getLastLoadDataWithBaseURL().data);
        assertEquals(FILM, web.getLastLoadDataWithBaseURL().baseUrl);
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getRequestLine(), request.getRequestLine().startsWith(
                "GET http://www.nfb.ca/remote/services/oembed/?url=http%3A%2F%2Fwww.nfb.ca%2Ffilm%2Fthe-film&format=json"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
