/*
 * Turns each entry of a JavaScript "sources: [...]" array on a video page into a Vimedia through
 * createMedia. If the first fetch lacks that array, the form under #content is submitted and its
 * response is used instead. Sources whose conversion throws are dropped, so they do not fail the
 * whole load.
 */
package com.telratro.vihosts.bases.helpers;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.json.JSONIterator;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Json;
import com.telratro.vihosts.web.WebFormFactory;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseMovpodHost extends BaseWebClientHost {
    /**
     * DOTALL lets the array span several lines, and the lazy match ends at the first ']' after
     * "sources:".
     */
    private static final Pattern SOURCES_PATTERN = Pattern.compile("sources\\s*:\\s*(\\[.+?\\])", Pattern.DOTALL);

    @NonNull
    protected Vimedia createMedia(@NonNull String url, @NonNull JSONObject source) throws Exception {
        Vimedia media = new Vimedia();
        media.link = source.getString("src");
        media.url = url;
        return media;
    }

    @NonNull
    protected String getVideoHtml(@NonNull String url, String referer) throws Exception {
        mClient.addHeader("Referer", referer);
        final String html = mClient.get(url);
        if (Regex.exists(SOURCES_PATTERN, html)) {
            return html;
        }
        return WebFormFactory.get(url, html, "#content > form").submit(mClient);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String originalUrl, String referer) throws Exception {
        final String url = parseUrl(originalUrl);
        final String html = getVideoHtml(url, referer);
        final Matcher matcher = Regex.findFirst(SOURCES_PATTERN, html);
        final JSONArray sources = Json.parseArray(matcher.group(1));
        final List<Vimedia> mediaList = Stream.of(new JSONIterator<JSONObject>(sources))
                .map(Function.Util.safe(source -> createMedia(url, source)))
                .withoutNulls()
                .toList()
                ;
        return new HostResult(mediaList);
    }

    @NonNull
    protected String parseUrl(@NonNull String url) {
        return url;
    }
}
