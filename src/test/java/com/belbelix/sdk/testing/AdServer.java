package com.belbelix.sdk.testing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;

/**
 * The test documents of the belbelix ad server (src/test/resources/belbelix), with their
 * {base} placeholder pointed at the MockWebServer that plays the server.
 */
public final class AdServer {

    private AdServer() {
    }

    /**
     * Plays the ad server: an ad request is answered with the document named for its ad type (a
     * missing name gives a server error), the VAST document with inline.xml, images with image.png,
     * anything else (pings, callbacks, reports) with an empty 200.
     */
    public static void serve(final MockWebServer server, final String... adTypesAndDocuments) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // each answer ends its connection: a client keeping it open would hold the server's shutdown
                return answer(request).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END);
            }

            private MockResponse answer(RecordedRequest request) {
                try {
                    if ("/ad".equals(request.getPath())) {
                        final String adType = new JSONObject(request.getBody().clone().readUtf8()).getString("adType");
                        for (int i = 0; i < adTypesAndDocuments.length; i += 2) {
                            if (adTypesAndDocuments[i].equals(adType)) {
                                return new MockResponse().setBody(document(server, adTypesAndDocuments[i + 1]));
                            }
                        }
                        return new MockResponse().setResponseCode(500);
                    }
                    if (request.getPath().endsWith(".png")) {
                        return new MockResponse().setBody(new okio.Buffer().write(bytes("image.png")));
                    }
                    if ("/vast/inline.xml".equals(request.getPath())) {
                        return new MockResponse().setBody(document(server, "inline.xml"));
                    }
                    return new MockResponse();
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400);
                }
            }
        });
    }

    /**
     * Stops the server. The SDK's background loads may still hold a connection that made no
     * request; the server's threads end when it closes, so a late end is not a failure.
     */
    public static void shutdown(MockWebServer server) {
        try {
            server.shutdown();
        } catch (IOException e) {
            // "Gave up waiting for executor to shut down"
        }
    }

    /**
     * Runs the main looper until the condition holds (the SDK loads on its own threads).
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String document(MockWebServer server, String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8).replace("{base}", server.url("/").toString());
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("/belbelix/" + name)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
