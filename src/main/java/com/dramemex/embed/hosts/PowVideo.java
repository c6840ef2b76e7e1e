/*
 * Resolves the host's page and embed URLs by taking the video id and downloading the matching
 * iframe page with OkHttp. The request sends the device user agent, and a preview page of the same
 * id as referer instead of the caller's. The downloaded HTML becomes the media content, with the
 * iframe URL as its base.
 */
package com.dramemex.embed.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.interfaces.IEmbedHost;
import com.dramemex.http.OkHttp;

import java.util.regex.Pattern;

import okhttp3.Request;

public class PowVideo implements IEmbedHost {

    static class PowVideoPatterns {
        public static final Pattern pagePattern = Pattern.compile("https?://((www\\.)*)(povw1deo|powvideo)\\.[a-z]+/([0-9a-zA-Z]+)");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)(povw1deo|powvideo)\\.[a-z]+/embed-([0-9a-zA-Z]+)(.*)\\.html");
    }

    @NonNull
    private String extractVideoId(@NonNull String url) throws Exception {
        return Regex.findFirst(url, PowVideoPatterns.embedPattern, PowVideoPatterns.pagePattern).group(4);
    }

    @NonNull
    private String fetchHtml(@NonNull String url, @NonNull String referer) throws Exception {
        Request.Builder request = new Request.Builder()
                .addHeader("Referer", referer)
                .addHeader("User-Agent", DeviceUserAgent.get())
                .url(url);

        return OkHttp.get(request);
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, PowVideoPatterns.pagePattern, PowVideoPatterns.embedPattern);
    }

    @Override
    @NonNull
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        String videoId = extractVideoId(url);
        // Example: id a1b2 gives the iframe path /iframe-a1b2-954x562.html and the referer path
        // /preview-a1b2-954x562.html.
        String embedUrl = String.format("http://powvideo.net/iframe-%s-954x562.html", videoId);
        String embedReferer = String.format("http://powvideo.net/preview-%s-954x562.html", videoId);
        return EmbedMedia.createFromHtml(fetchHtml(embedUrl, embedReferer), embedUrl);
    }

    @Override
    public boolean shouldForce() {
        return true;
    }
}
