/*
 * Stand-in for the Acestream engine app's HTTP API (the engine is another app, a P2P streaming
 * engine, not rebuilt here). Plain: it listens on the engine's port on every address of this
 * machine and answers the calls the app makes, in the engine's JSON form: a started stream gets
 * its playback, status and command URLs; its status goes from pre-buffering to downloading, with
 * no peers; the playback URL is an empty HLS playlist; the stop command ends the stream.
 */
package org.acestream.engine.service.v0;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

class EngineServer extends NanoHTTPD {
    private static EngineServer running;

    /**
     * Status polls each stream has had.
     */
    private final Map<String, Integer> streams = new ConcurrentHashMap<>();

    private EngineServer(int port) {
        super(port);
    }

    /**
     * Starts the engine unless something already answers on its port.
     */
    static synchronized void startIfStopped(int port) {
        if (running != null && running.isAlive()) {
            return;
        }
        EngineServer server = new EngineServer(port);
        try {
            server.start();
            running = server;
        } catch (IOException e) {
            running = null;
        }
    }

    static synchronized void stopIfRunning() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Map<String, String> parms = session.getParms();
        String base = "http://" + session.getHeaders().get("host");

        if (uri.equals("/ace/manifest.m3u8") && "json".equals(parms.get("format"))) {
            String content = parms.containsKey("id") ? parms.get("id") : parms.get("url");
            if (content == null || content.isEmpty()) {
                return json(null, "missing content id");
            }
            String key = Integer.toHexString(content.hashCode());
            streams.put(key, 0);
            return json("{\"playback_url\":\"" + base + "/ace/m/" + key + "/stream.m3u8\","
                    + "\"stat_url\":\"" + base + "/ace/stat/" + key + "\","
                    + "\"command_url\":\"" + base + "/ace/cmd/" + key + "\"}", null);
        }
        String key = uri.substring(uri.lastIndexOf('/') + 1);
        if (uri.startsWith("/ace/m/")) {
            key = uri.substring("/ace/m/".length(), uri.lastIndexOf('/'));
        }
        Integer polls = streams.get(key);
        if (polls == null) {
            return json(null, "unknown playback session id");
        }
        if (uri.startsWith("/ace/stat/")) {
            streams.put(key, polls + 1);
            String status = polls == 0 ? "prebuf" : "dl";
            return json("{\"status\":\"" + status + "\",\"total_progress\":" + (polls == 0 ? 0 : 100)
                    + ",\"peers\":0,\"speed_down\":0,\"speed_up\":0,\"downloaded\":0,\"uploaded\":0}", null);
        }
        if (uri.startsWith("/ace/cmd/") && "stop".equals(parms.get("method"))) {
            streams.remove(key);
            return json("\"ok\"", null);
        }
        if (uri.startsWith("/ace/m/")) {
            return new Response(Response.Status.OK, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-ENDLIST\n");
        }
        return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }

    private static Response json(String response, String error) {
        String body = "{\"response\":" + response + ",\"error\":"
                + (error == null ? "null" : "\"" + error + "\"") + "}";
        return new Response(Response.Status.OK, "application/json", body);
    }
}
