package com.raltatia.datacollection.configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltatia.datacollection.SdkTestServer;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsProcessor;
import com.raltatia.datacollection.exceptions.TestKeys;
import com.raltatia.datacollection.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job: the config is fetched from the config server with its query and headers, at most once a
 * day, saved to default_config.json when its ids change, and read by ConfigImpl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigDownloaderTest {
    private static String config(int metaId) {
        return CONFIG.replace("\"metaId\":7", "\"metaId\":" + metaId);
    }

    private static final String CONFIG = "{\"metaId\":7,\"config_id\":8,\"cohort_id\":\"c\","
            + "\"content\":{\"metaId\":7,\"config_id\":8,\"cohort_id\":\"c\",\"config\":{"
            + "\"background\":{\"core_enabled\":false,\"core_period_standard\":60000},"
            + "\"speedtest\":{\"num_pings\":2,\"test_config\":{\"latency_servers\":[{\"name\":\"l\",\"endpoint\":\"http://l/\"}]}},"
            + "\"video\":{}}}}";

    private MockWebServer server;
    private Application application;

    @Before
    public void setUp() throws Exception {
        server = SdkTestServer.start();
        application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestServer.stop(server);
    }

    private int refresh() {
        ConfigRepositoryImpl repository = new ConfigRepositoryImpl(application,
                Exceptions.forProcessor(new ExceptionsProcessor()), new NetworkConfigImpl());
        return new RemoteConfigDownloader(application, repository).refreshConfig();
    }

    @Test
    public void configFromServerIsSavedAndRead() throws Exception {
        server.enqueue(new MockResponse().setBody(CONFIG));

        assertEquals(1, refresh());

        RecordedRequest request = server.takeRequest();
        assertEquals("/config/back/", request.getRequestUrl().encodedPath());
        assertEquals(TestKeys.CLIENT_ID, request.getHeader("X-CLIENT-ID"));
        assertEquals(TestKeys.CLIENT_SECRET, request.getHeader("X-CLIENT-SECRET"));
        assertEquals("application/json; version=1.0", request.getHeader("Accept"));
        assertEquals(application.getPackageName(), request.getRequestUrl().queryParameter("package_name"));
        assertTrue(request.getRequestUrl().queryParameterNames().contains("device_id"));

        File saved = new File(application.getFilesDir(), "default_config.json");
        assertEquals(CONFIG, new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
        com.raltatia.datacollection.configurations.Config config = ConfigManager.getInstance().config;
        assertFalse(config.isCoreEnabled());
        assertEquals(60000, config.getCorePeriodStandard());
        assertEquals(2, config.getNumPings());
        assertEquals(1, ConfigManager.getEndpoints(com.raltatia.datacollection.measurements.speedtest.GenericTest.TestType.LATENCY).size());
        assertEquals(8, config.getConfigId());
    }

    @Test
    public void configIsFetchedAtMostOnceADayAndSavedOnlyWhenItsIdsChange() throws Exception {
        // Other ids than the other test's, since the loaded config outlives a test
        server.enqueue(new MockResponse().setBody(config(17)));
        server.enqueue(new MockResponse().setBody(config(17)));
        assertEquals(1, refresh());

        // Within a day: no request
        assertEquals(-2, refresh());
        assertEquals(1, server.getRequestCount());

        // A day later the same ids are not saved again
        PreferenceManager.setConfigDownloadTime(System.currentTimeMillis() - 86400001L);
        assertEquals(2, refresh());
        assertEquals(2, server.getRequestCount());

        // A server error keeps the saved config
        PreferenceManager.setConfigDownloadTime(0L);
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(-1, refresh());
        assertEquals(8, ConfigManager.getInstance().config.getConfigId());
    }
}
