package com.bribetra.sdk.report;

import com.bribetra.sdk.model.config.Config;
import com.bribetra.sdk.model.session.SessionData;
import com.bribetra.sdk.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A request whose body is a JSON object POSTed to its endpoint. Every body carries the publisher
 * key ("k"); each request adds its own fields in {@link #buildJson}.
 */
public abstract class BaseReport extends BaseRequest {

    public String publisherKey;
    public SessionData sessionData;
    /**
     * When the request left (ms), set by {@link #beforeSend()}.
     */
    public long requestTime;

    protected JSONObject buildJson(SessionData sessionData) {
        try {
            return new JSONObject().put("k", this.publisherKey);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    protected String buildBody() {
        return this.buildJson(this.sessionData).toString();
    }

    protected void beforeSend() {
        this.requestTime = TimeUtil.now().getTime();
    }

    protected HttpURLConnection connect(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /**
     * The config that rules what the request may send; none by default.
     */
    protected Config getConfig() {
        return null;
    }

    /**
     * How long (ms) the answer may be reused; null when it may not.
     */
    protected Long getCacheTime() {
        return null;
    }
}
