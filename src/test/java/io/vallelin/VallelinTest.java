package io.vallelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.vallelin.common.CustomPreferenceManager;
import io.vallelin.gdprutils.ConsentType;
import io.vallelin.gdprutils.GDPRHelper;
import io.vallelin.gdprutils.GDPRUtil;
import io.vallelin.sharedroom.db.SharedRoomDatabase;
import io.vallelin.sharedroom.db.entity.LocXEntity;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The location SDK as a host app uses it (README): the GDPR API on this machine's
 * {@code base_api_url} (port 8080), and its Room storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VallelinTest {

    private final MockWebServer server = new MockWebServer();
    private Application context;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void optInPostsItsEncodedBodyWithTheKeyAndTheStatusReadsItBack() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{\"gaid\":\"ad-1\",\"policy\":{\"gdpr\":2,\"test\":0}}"));

        assertTrue(new GDPRHelper("ad-1").reqOptIn(context));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("/gdpr/prod/adid-optant", post.getPath());
        assertEquals("YOUR_VALLELIN_API_KEY", post.getHeader("x-api-key"));
        assertEquals("true", post.getHeader("x-data-enc"));
        String data = new JsonParser().parse(post.getBody().readUtf8()).getAsJsonObject().get("data").getAsString();
        JsonObject body = new JsonParser().parse(new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("ad-1", body.get("gaid").getAsString());
        assertEquals(2, body.getAsJsonObject("policy").get("gdpr").getAsInt());
        assertEquals(ConsentType.consented, GDPRUtil.getConsentTypeLocal(context));

        assertEquals(ConsentType.consented, new GDPRHelper("ad-1").getConsentTypeApi(context, "ad-1"));
        String id = Base64.encodeToString("ad-1".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals("/gdpr/prod/adid-optant/id/" + id, server.takeRequest().getPath());
    }

    @Test
    public void failedCountryListFallsBackToTheBuiltInOne() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));

        GDPRUtil.updateEUCountriesListAsync(context);
        Set<String> saved = Collections.emptySet();
        for (int i = 0; i < 500 && saved.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            saved = CustomPreferenceManager.getDefaultSharedPreferences(context)
                    .getStringSet("xm.eucountries.key", Collections.<String>emptySet());
        }
        assertEquals("/gdpr/prod/adid-optant/country-codes", server.takeRequest().getPath());
        assertEquals(new HashSet<>(Arrays.asList(GDPRUtil.countries)), saved);
    }

    @Test
    public void roomDaoStoresAndQueriesLocations() throws Exception {
        LocXEntity older = new LocXEntity();
        older.loc_at = 1000L;
        LocXEntity newer = new LocXEntity();
        newer.loc_at = 2000L;
        newer.lat = 40.4;
        List<LocXEntity> locations = Arrays.asList(older, newer);

        // off the main thread, as Room asks
        List<LocXEntity> stored = Executors.newSingleThreadExecutor().submit(() -> {
            SharedRoomDatabase db = Room.databaseBuilder(context, SharedRoomDatabase.class, "vallelin").build();
            db.locXDao().insertAll(locations);
            List<LocXEntity> rows = db.locXDao().loadLocationsSync();
            db.close();
            return rows;
        }).get();
        assertEquals(2, stored.size());
        assertEquals(Long.valueOf(2000L), stored.get(0).getLoc_at());
        assertEquals(40.4, stored.get(0).getLat(), 0);
    }
}
