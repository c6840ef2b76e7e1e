/*
 * Extracts the sources array from a vidlox page and returns one media entry per listed link. The
 * page is fetched with the caller's referer, the JSON array after sources: is parsed, and each
 * string becomes a link. When at least one link is found, the page's $.get URL is requested with
 * AJAX headers before the result is returned.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.json.JSONIterator;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.URLUtils;
import com.telratro.vihosts.web.WebClient;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class Vidlox extends BaseWebClientHost {

    @NonNull
    private Vimedia createMedia(@NonNull String url, @NonNull String path) {
        Vimedia media = new Vimedia();
        media.link = path;
        media.url = url;

        // When URLUtils.getExtension returns text, it is upper-cased as the name, e.g. mp4 becomes
        // MP4. Otherwise the name is left unset.
        String extension = URLUtils.getExtension(path);
        if (!TextUtils.isEmpty(extension)) {
            media.name = extension.toUpperCase();
        }

        return media;
    }

    private void triggerAjax(@NonNull String url, @NonNull String html) {
        Matcher matcher = Patterns.ajaxPattern.matcher(html);
        // Pages without a $.get call are skipped.
        if (!matcher.find()) {
            return;
        }

        // The captured path may be relative, so it is resolved against the page URL.
        final String ajaxUrl = URLUtils.resolve(url, matcher.group(1));

        // A separate client with the same user agent carries the AJAX headers, so they are not
        // added to mClient.
        WebClient client = new WebClient(mUserAgent);
        client.addHeader("Referer", url);
        client.addHeader("X-Requested-With", "XMLHttpRequest");

        // Only the request is made; its response is not used.
        Callable.call(() -> client.get(ajaxUrl));
    }

    public static String getName() {
        return "Vidlox";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.pagePattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        mClient.addHeader("Referer", referer);
        String html = mClient.get(url);

        // The lazy match stops at the first ] and, without DOTALL, the array must sit on one line.
        Matcher sourcesMatcher = Regex.findFirst(Patterns.sourcesPattern, html);
        String json = sourcesMatcher.group(1);

        JSONArray sources = new JSONArray(json);
        // Each array element is read as a String, so the sources must be plain strings.
        List<Vimedia> videos = Stream.of(new JSONIterator<String>(sources))
                .map(source -> createMedia(url, source))
                .toList();

        if (!videos.isEmpty()) {
            triggerAjax(url, html);
        }

        return new HostResult(videos);
    }

    static class Patterns {
        public static final Pattern pagePattern = Pattern.compile("https?://((www\\.)*)vidlox\\.tv/.+");
        public static final Pattern sourcesPattern = Pattern.compile("sources\\s*:\\s*(\\[.+?\\])");
        /**
         * The opening quote may be single or double, but the URL must end at a double quote.
         */
        public static final Pattern ajaxPattern = Pattern.compile("\\$\\.get\\(['|\"](.+?)\"");
    }
}
