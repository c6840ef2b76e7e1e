/*
 * Describes an HTML form submission: a target action, a GET or POST method, ordered name/value
 * parameters and an optional referer. getRequest turns these fields into an OkHttp Request, and
 * the execute and submit methods hand it to a WebClient, which adds its own default headers and
 * User-Agent. Parameters can be edited by name before submitting.
 */
package com.telratro.vihosts.web;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.telratro.vihosts.html.DocumentParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.nodes.Document;

public class WebForm {

    public enum Method {
        GET,
        POST
    }

    public String action;
    /**
     * Forms default to POST; only an explicit GET method changes this.
     */
    public Method method = Method.POST;
    public List<NetworkValue> parameters = new ArrayList<>();
    public String referer;

    @NonNull
    private String buildQueryUrl() {
        Uri.Builder builder = Uri.parse(action).buildUpon();
        Stream.of(parameters).forEach(
                values -> builder.appendQueryParameter(values.getName(), values.getValue())
        );
        return builder.toString();
    }

    @NonNull
    private String getOrigin(@NonNull String url) {
        Uri uri = Uri.parse(url);
        return String.format("%s://%s", uri.getScheme(), uri.getHost());
    }

    @NonNull
    public Response execute(@NonNull WebClient client) throws IOException {
        return client.execute(getRequest());
    }

    @Nullable
    public String getParameter(@NonNull String name) {
        // When a name occurs more than once, the first match in list order wins.
        NetworkValue networkValue = Stream.of(parameters)
                .filter(values -> name.equals(values.getName()))
                .findFirst()
                .orElse(null);
        return networkValue != null ? networkValue.getValue() : null;
    }

    @NonNull
    public Request getRequest() {
        Request.Builder builder = new Request.Builder();
        // action must be set before building, since both branches use it as the request URL.
        switch (method) {
            case GET:
                builder.get().url(buildQueryUrl());
                break;
            case POST:
                builder.post(WebClient.toFormBody(parameters)).url(action);
                break;
        }
        // Origin and Referer are sent only when a referer is present.
        if (referer != null) {
            builder.addHeader("Origin", getOrigin(referer));
            builder.addHeader("Referer", referer);
        }
        return builder.build();
    }

    public void putParameter(@NonNull String name, @NonNull String value) {
        // Removing first keeps the name unique; the new pair always goes to the end of the list,
        // even when replacing an earlier one.
        removeParameter(name);
        parameters.add(new NetworkValue(name, value));
    }

    public void removeParameter(@NonNull String name) {
        Iterator<NetworkValue> iterator = parameters.iterator();
        while (iterator.hasNext()) {
            // Every pair with this name is removed, not only the first.
            if (iterator.next().getName().equals(name)) {
                iterator.remove();
            }
        }
    }

    @NonNull
    public String submit(@NonNull WebClient client) throws Exception {
        Response response = execute(client);
        // Reads the whole body as a string, which also closes the response.
        return WebClient.toString(response);
    }

    @NonNull
    public Document submitDocument(@NonNull WebClient client) throws Exception {
        Response response = execute(client);
        // The form's action, not the address reached after any redirect, is passed to the parser.
        return DocumentParser.parse(response, action);
    }
}
