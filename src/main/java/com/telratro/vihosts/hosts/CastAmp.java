/*
 * Converts castamp live links into an embed.php URL that carries the channel and a random token,
 * hands it to the JW Player injector base, and rewrites the parsed HTML so page script that
 * assigns window.location turns into a harmless local variable.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.injectors.html.BaseHtmlJwInjectorHost;
import com.telratro.vihosts.regex.Regex;

import java.util.Random;
import java.util.regex.Pattern;

public class CastAmp extends BaseHtmlJwInjectorHost {

    static class Patterns {
        public static final Pattern livePattern = Pattern.compile("http://((www\\.)*)castamp\\.com/live/(.+)");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)castamp\\.com/embed\\.php(.+)");
    }

    private Random random = new Random();

    @NonNull
    private String extractChannel(@NonNull String url) {
        Uri uri = Uri.parse(url);
        String channel = uri.getQueryParameter("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = uri.getLastPathSegment();
        }
        return channel;
    }

    @NonNull
    private String generateToken() {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz";
        int length = chars.length();
        return Stream.range(0, 8)
                .map(i -> random.nextInt(length))
                .map(i -> chars.charAt(i))
                .map(String::valueOf)
                .reduce((s, c) -> s + c)
                .get();
    }

    public static String getName() {
        return "CastAmp";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Patterns.livePattern, url)
                || Regex.matches(Patterns.embedPattern, url);
    }

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        // Embed links are passed on unchanged; live links get a freshly generated token on every
        // call.
        if (!Regex.matches(Patterns.embedPattern, url)) {
            String channel = extractChannel(url);
            String token = generateToken();

            url = String.format("http://castamp.com/embed.php?c=%s&tk=%s&vwidth=550&vheight=400",
                    channel, token);
        }
        super.getMedia(url, referer);
    }

    @NonNull
    @Override
    protected String onParseHtml(@NonNull String html, @NonNull String jsInterface) {
        // An assignment such as "window.location = x" becomes "var dummy = x", so the page cannot
        // navigate away while the injector runs.
        return super.onParseHtml(html, jsInterface)
                .replace("window.location", "var dummy");
    }
}
