/*
 * Turns livestream.com account, embed, original and short links into one HLS media entry.
 * onLoadMedia first resolves livestre.am links by following their redirect. It then tries two
 * strategies in order: fetching the URL and reading an m3u8_url JSON field, and otherwise building
 * a channel playlist URL from the last path segment. Both strategies use mClient, so the device
 * user agent set in the constructor applies to every request.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.telratro.vihosts.utils.Json;

import java.util.regex.Pattern;

import okhttp3.Response;

public class LiveStream extends BaseWebClientHost {

    static class UrlPatterns {
        public static final Pattern accountUrlPattern = Pattern.compile(
                "https?://livestream\\.com/accounts/.+");
        public static final Pattern embedUrlPattern = Pattern.compile(
                "https?://cdn\\.livestream\\.com/embed/");
        public static final Pattern originalUrlPattern = Pattern.compile(
                "https?://original\\.livestream\\.com/.+");
        public static final Pattern shortUrlPattern = Pattern.compile(
                "https?://livestre.am/.+");
    }

    /**
     * Function.Util.safe makes a network or parse failure yield null instead of throwing, which
     * lets the next parser run.
     */
    private final Function<String, Vimedia> jsonParser = Function.Util.safe(url -> {
        Vimedia vimedia = new Vimedia();
        vimedia.link = Json.findParameter("m3u8_url", mClient.get(url));
        vimedia.url = url;
        return vimedia;
    });

    private final Function<String, Vimedia> channelParser = Function.Util.safe(url -> {
        Vimedia vimedia = new Vimedia();
        vimedia.link = String.format("http://x%sx.api.channel.livestream.com/3.0/playlist.m3u8",
                Uri.parse(url).getLastPathSegment());
        vimedia.url = url;
        return vimedia;
    });

    public LiveStream() {
        super(DeviceUserAgent.get());
    }

    @NonNull
    private String resolveShortUrl(@NonNull String url) throws Exception {
        if (!Regex.matches(UrlPatterns.shortUrlPattern, url)) {
            return url;
        }

        // Only short links are resolved, to where their redirects lead.
        return followRedirect(url);
    }

    @NonNull
    private String followRedirect(@NonNull String url) throws Exception {
        Response response = mClient.getForResponse(url);
        // The client follows redirects, so the request that answered names where the link led.
        return response.request().url().toString();
    }

    public static String getName() {
        return "LiveStream";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, UrlPatterns.accountUrlPattern, UrlPatterns.embedUrlPattern,
                UrlPatterns.originalUrlPattern, UrlPatterns.shortUrlPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String resolvedUrl = resolveShortUrl(url);
        // The parsers run in order and the stream stops at the first non-null result; if both
        // yield null, get() throws NoSuchElementException.
        Vimedia result = Stream.of(jsonParser, channelParser).map(f -> f.apply(resolvedUrl))
                .withoutNulls().findFirst().get();
        return HostResult.create(result);
    }

}
