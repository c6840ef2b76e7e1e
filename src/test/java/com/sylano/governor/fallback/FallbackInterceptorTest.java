package com.sylano.governor.fallback;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import kotlin.TypeCastException;
import maps.cache.MapAccessor;
import maps.cache.MapHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;

/**
 * The Kotlin pieces: the governor's fallback interceptor and the cached map's accessor.
 */
public class FallbackInterceptorTest {

    @Test
    public void serverErrorsAreRetriedThenTheFallbackServerAnswers() throws Exception {
        try (MockWebServer governor = new MockWebServer(); MockWebServer fallback = new MockWebServer()) {
            governor.enqueue(new MockResponse().setResponseCode(500));
            governor.enqueue(new MockResponse().setResponseCode(404));
            governor.enqueue(new MockResponse().setResponseCode(503));
            fallback.enqueue(new MockResponse().setBody("from fallback"));
            String governorUrl = governor.url("/").toString();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new FallbackInterceptor(governorUrl, fallback.url("/").toString()))
                    .build();

            try (Response response = client.newCall(new Request.Builder().url(governorUrl + "credentials?env=pro").build()).execute()) {
                assertEquals("from fallback", response.body().string());
            }
            assertEquals(3, governor.getRequestCount());
            assertEquals("/credentials?env=pro", fallback.takeRequest().getPath());
        }
    }

    @Test
    public void aFirstRequestThatTimesOutIsAnsweredByTheFallbackServer() throws Exception {
        try (MockWebServer governor = new MockWebServer(); MockWebServer fallback = new MockWebServer()) {
            governor.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
            fallback.enqueue(new MockResponse().setBody("from fallback"));
            String governorUrl = governor.url("/").toString();
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(1, TimeUnit.SECONDS)
                    .addInterceptor(new FallbackInterceptor(governorUrl, fallback.url("/").toString()))
                    .build();

            try (Response response = client.newCall(new Request.Builder().url(governorUrl + "credentials?env=pro").build()).execute()) {
                assertEquals("from fallback", response.body().string());
            }
            assertEquals("/credentials?env=pro", fallback.takeRequest().getPath());
        }
    }

    @Test
    public void mapAccessorGivesTheHeldMapAndFailsWithoutOne() {
        MapHolder.INSTANCE = Collections.singletonMap("key", "value");
        assertEquals("value", MapAccessor.getMap().get("key"));

        MapHolder.INSTANCE = null;
        try {
            MapAccessor.getMap();
            throw new AssertionError("no map held");
        } catch (TypeCastException expected) {
            // a missing holder is its own error
        }
    }
}
