/*
 * Jwplayer injector host for cast pages with a generated WebKit user agent. channel.php links are
 * rewritten to the embed URL for their channel, and the original link is kept as the referer.
 * After the media are read from the player parameters, RTMP links are rewritten so the playpath is
 * split out, and an swfUrl is added when one is configured.
 */
package com.telratro.vihosts.bases.helpers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.injectors.BaseJwInjectorHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.ua.UserAgent;
import com.telratro.vihosts.utils.JwplayerUtils;

import org.json.JSONObject;

public abstract class BaseCastHost extends BaseJwInjectorHost {

    public BaseCastHost() {
        super(new UserAgent.Request()
                .includeWebKit()
                .generate());
    }

    @NonNull
    private String appendSwfUrl(@NonNull String link) {
        final String swfUrl = getSwfUrl();
        if (!link.contains("swfUrl") && !TextUtils.isEmpty(swfUrl)) {
            return link + " swfUrl=" + swfUrl;
        }
        return link;
    }

    @NonNull
    protected String getChannel(@NonNull String url) {
        // Uri.getQueryParameter gives null when the v parameter is absent; channel.php?v=abc gives
        // "abc".
        return Uri.parse(url).getQueryParameter("v");
    }

    @NonNull
    protected abstract String getEmbedUrl(@NonNull String channel);

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        if (url.contains("channel.php")) {
            final String channel = getChannel(url);
            // The channel page becomes the referer for loading the embed page.
            referer = url;
            url = getEmbedUrl(channel);
        }
        super.getMedia(url, referer);
    }

    @NonNull
    @Override
    protected HostResult getMediaFromParameters(@NonNull JSONObject parameters,
                                                @NonNull String originalUrl) throws Exception {
        final HostResult hostResult = JwplayerUtils.getMedia(originalUrl, parameters);
        Stream.of(hostResult.getMediaList())
                .forEach(this::onParseMedia);
        return hostResult;
    }

    @Nullable
    protected String getSwfUrl() {
        return null;
    }

    protected void onParseMedia(@NonNull Vimedia media) {
        if (media.isRtmp()) {
            onParseRtmp(media);
        }
    }

    protected void onParseRtmp(@NonNull Vimedia media) {
        // The lazy first group stops at the first slash after app=, so "app=live/stream1" becomes
        // "app=live/ playpath=stream1". The swfUrl is then added only if the link has none and
        // getSwfUrl returns a non-empty value.
        media.link = media.link.replaceAll("app=([^\\s]+?)/([^\\s]+)", "app=$1/ playpath=$2");
        media.link = appendSwfUrl(media.link);
    }
}
