/*
 * Fetches a page through WebClient and parses the response body into a jsoup Document. Every fetch
 * method passes its response to parse along with the URL it requested. That URL becomes the
 * document's base URI, so relative links resolve against the page that was fetched.
 */
package com.telratro.vihosts.html;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.web.NetworkValue;
import com.telratro.vihosts.web.WebClient;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DocumentParser {

    @NonNull
    public static Document post(@NonNull WebClient client, @NonNull String url) throws IOException {
        // Passes null as the form data.
        return post(client, url, null);
    }

    @NonNull
    public static Document post(@NonNull WebClient client, @NonNull String url,
                                @Nullable List<NetworkValue> data) throws IOException {
        return parse(client.postForResponse(url, data), url);
    }

    @NonNull
    public static Document get(@NonNull WebClient client, @NonNull String url) throws IOException {
        return parse(client.getForResponse(url), url);
    }

    @NonNull
    public static Document execute(@NonNull WebClient client,
                                   @NonNull Request request) throws IOException {
        // The base URI is taken from the request's own URL, because no separate url argument is
        // given.
        return parse(client.execute(request), request.url().toString());
    }

    @NonNull
    public static Document parse(@NonNull Response response, @NonNull String baseUri) throws IOException {
        return Jsoup.parse(WebClient.toString(response), baseUri);
    }

}
