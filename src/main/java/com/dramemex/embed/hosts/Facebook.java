/*
 * Turns Facebook video post URLs into an embed of the video plugin page, passing the post URL
 * percent-encoded as its href query value. From Lollipop (API 21) on, the desktop plugin host is
 * used together with a generated WebKit user agent. Below that, the mobile plugin host is used
 * with no user agent. No network request is made while resolving.
 */
package com.dramemex.embed.hosts;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.UserAgent;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.interfaces.IEmbedHost;

import java.util.regex.Pattern;

public class Facebook implements IEmbedHost {

    static class FacebookPatterns {
        public static final Pattern videoPattern = Pattern.compile("https?://((www\\.)*)facebook\\.com/.+?/videos/.+");
    }

    @NonNull
    private EmbedMedia buildDesktopEmbed(@NonNull String url) {
        final String embedUrl = String.format("https://www.facebook.com/plugins/video.php?href=%s", Uri.encode(url));
        final String userAgent = new UserAgent.Request().includeWebKit().generate();
        return EmbedMedia.create(embedUrl).withUserAgent(userAgent);
    }

    @NonNull
    private EmbedMedia buildMobileEmbed(@NonNull String url) {
        final String embedUrl = String.format("https://m.facebook.com/plugins/video.php?href=%s", Uri.encode(url));
        return EmbedMedia.create(embedUrl);
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, FacebookPatterns.videoPattern);
    }

    @Override
    @NonNull
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        // For example, on API 19 the mobile plugin URL is returned without a user agent.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? buildDesktopEmbed(url) : buildMobileEmbed(url);
    }

    @Override
    public boolean shouldForce() {
        return true;
    }
}
