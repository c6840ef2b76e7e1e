package com.belbelix.sdk.testing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The test documents of the belbelix ad server (src/test/resources/belbelix), with their
 * {base} placeholder pointed at the MockWebServer that plays the server.
 */
public final class AdServer {

    private AdServer() {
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
        try (InputStream in = AdServer.class.getResourceAsStream("/belbelix/" + name)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8)
                    .replace("{base}", server.url("/").toString());
        }
    }
}
