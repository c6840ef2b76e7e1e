/*
 * Holds what an embedded player needs: either a URL or raw HTML, plus an optional base URL and
 * user agent, set through the static factories and chainable setters. getHeaders copies a resolved
 * Vimedia's headers into a new Viheaders, keeping each entry whose key is non-empty and not
 * User-Agent, and then adds the base URL as Referer. Filtering and copying go through small
 * predicate and consumer classes that call back into acceptsHeader and putHeader.
 */
package com.dramemex.embed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.models.Viheaders;
import com.telratro.vihosts.models.Vimedia;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EmbedMedia {

    /**
     * Matching uses List.contains and is case-sensitive, so a key spelled "user-agent" passes the
     * filter.
     */
    private static final List<String> ignoredHeaders = Collections.singletonList("User-Agent");

    public String baseUrl;
    public String html;
    public String url;
    public String userAgent;

    final static void putHeader(Viheaders headers, Map.Entry<String, String> header) {
        headers.put(header.getKey(), header.getValue());
    }

    private boolean isValidHeader(@NonNull Map.Entry<String, String> header) {
        final String key = header.getKey();
        // Null or empty keys are dropped.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return !ignoredHeaders.contains(key);
    }

    @NonNull
    public static EmbedMedia create(@NonNull String url) {
        return create(url, null);
    }

    @NonNull
    public static EmbedMedia create(@NonNull String url, String baseUrl) {
        // Leaves html null; createFromHtml below does the reverse and leaves url null.
        final EmbedMedia media = new EmbedMedia();
        media.baseUrl = baseUrl;
        media.url = url;
        return media;
    }

    @NonNull
    public static EmbedMedia createFromHtml(@NonNull String html, @NonNull String baseUrl) {
        final EmbedMedia media = new EmbedMedia();
        media.baseUrl = baseUrl;
        media.html = html;
        return media;
    }

    final boolean acceptsHeader(Map.Entry<String, String> entry) {
        return isValidHeader(entry);
    }

    @NonNull
    public Viheaders getHeaders(@NonNull Vimedia media) {
        final Viheaders headers = new Viheaders();
        Stream.of(media.headers).filter(new HeaderFilterPredicate(this))
                .forEach(new HeaderPutConsumer(headers));
        // Referer is put after the copied entries; with a null or empty baseUrl no Referer is
        // added here.
        if (!TextUtils.isEmpty(baseUrl)) {
            headers.put("Referer", baseUrl);
        }
        return headers;
    }

    @NonNull
    public EmbedMedia withBaseUrl(String baseUrl) {
        // Mutates and returns this same instance rather than a copy.
        this.baseUrl = baseUrl;
        return this;
    }

    @NonNull
    public EmbedMedia withUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
