package com.telratro.vihosts.hosts;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.helpers.WebUrlFinder;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.URLUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SawTv extends BaseWebClientHost {

    @Nullable
    private String resolveStream(@NonNull Context context, @NonNull final String url, String referer) throws Exception {
        // Channel URLs are turned into embed URLs; embed URLs are used directly.
        final String embedUrl = Regex.matches(SawTvPatterns.embedPattern, url) ? url : buildEmbedUrl(url);
        // The wrapper defines swidth and sheight before the script tag, so those globals already
        // exist when the embed script runs.
        final String html = String.format("<html><head></head><body><script>swidth='600'; sheight='400';</script><script src='%s'></script></body></html>", embedUrl);
        WebUrlFinder finder = new WebUrlFinder(context, ".+/embed/stream/.+");
        finder.setTimeout(10L, TimeUnit.SECONDS);
        finder.loadHtml(html, referer);
        return finder.get();
    }

    @NonNull
    private String getVideoId(@NonNull String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    @NonNull
    private String buildEmbedUrl(@NonNull String url) {
        final String id = getVideoId(url);
        return URLUtils.resolve(url, String.format("/embed/%s", id));
    }

    public static String getName() {
        return "SawTv";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, SawTvPatterns.channelPattern, SawTvPatterns.embedPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        Context context = getContext();
        // A Context is required because the stream URL is found through a WebView-based finder.
        if (context == null) {
            throw new Exception();
        }
        // With no referer given, the page URL itself is used as the Referer for the stream fetch;
        // resolveStream still receives the original referer.
        final String pageReferer = TextUtils.isEmpty(referer) ? url : referer;
        final String streamUrl = resolveStream(context, url, referer);
        if (TextUtils.isEmpty(streamUrl)) {
            throw new Exception();
        }
        mClient.addHeader("Referer", pageReferer);
        final String html = mClient.get(streamUrl);
        final Matcher rtmpPlaypath = Regex.findFirst(SawTvPatterns.playPathPattern, html);
        final Matcher rtmpUrl = Regex.findFirst(SawTvPatterns.rtmpPattern, html);
        final Vimedia vimedia = new Vimedia();
        vimedia.link = rtmpUrl.group(1) + " "
                + "playpath=" + rtmpPlaypath.group(2) + " "
                + "pageUrl=" + streamUrl + " "
                + "swfUrl=http://static3.sawlive.tv/player.swf";
        vimedia.url = streamUrl;
        return HostResult.create(vimedia);
    }

    static class SawTvPatterns {
        public static final Pattern channelPattern = Pattern.compile("https?://.*?sawlive\\.tv/(channel|v)/.+");

        public static final Pattern embedPattern = Pattern.compile("https?://.*?sawlive\\.tv/embed.*?/.+");

        /**
         * The capture ends just before the first |, ' or " character.
         */
        public static final Pattern rtmpPattern = Pattern.compile("(rtmp://.+?)[|'\"]");

        /**
         * Group 1 captures the opening quote and \1 requires the same closing quote; group 2 is
         * digits, '?', then the rest, e.g. '123?x=1' gives 123?x=1.
         */
        public static final Pattern playPathPattern = Pattern.compile("(['|\"])([0-9]+\\?.+?)\\1");
    }
}
