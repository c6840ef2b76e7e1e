/*
 * Turns an Mp4upload page URL into playable links. It rewrites the URL to the embed form, fetches
 * the embed HTML and unpacks it with Packed2. It then takes the argument of the first `.src(...)`
 * call as a JSON array and maps each entry to a Vimedia. Entries that cannot be parsed are dropped
 * instead of failing the whole load.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.json.JSONIterator;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Packed2;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mp4upload extends BaseWebClientHost {

    @NonNull
    private String toEmbedUrl(@NonNull String url) throws Exception {
        if (Regex.matches(Mp4uploadPatterns.embedPattern, url)) {
            return url;
        }
        return String.format("https://www.mp4upload.com/embed-%s.html", getVideoId(url));
    }

    @NonNull
    private Vimedia parseSource(@NonNull String url, @NonNull final JSONObject source) throws Exception {
        Vimedia vimedia = new Vimedia();
        // getString throws when "src" is absent, and onLoadMedia turns that into a skipped entry;
        // url records the embed page the link came from.
        vimedia.link = source.getString("src");
        vimedia.url = url;
        return vimedia;
    }

    @NonNull
    private String getVideoId(@NonNull String url) {
        // Only the last path segment is used, so query strings and fragments never become part of
        // the id.
        return Uri.parse(url).getLastPathSegment();
    }

    public static String getName() {
        return "Mp4upload";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Mp4uploadPatterns.urlPattern, url)
                || Regex.matches(Mp4uploadPatterns.embedPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull final String videoUrl, String referer) throws Exception {
        final String url = toEmbedUrl(videoUrl);
        final String html = mClient.get(url);
        final String decoded = Packed2.decode(html);
        // Group 1 is the text inside the first `.src(` call, matched lazily up to the first
        // closing parenthesis.
        final Matcher matcher = Regex.findFirst(Mp4uploadPatterns.srcPattern, decoded);
        final JSONArray sources = new JSONArray(matcher.group(1));
        // Function.Util.safe returns null when parseSource throws, and withoutNulls drops those
        // entries, so one bad source does not abort the others; the list may end up empty.
        final List<Vimedia> medias = Stream.of(new JSONIterator<JSONObject>(sources))
                .map(Function.Util.safe(source -> parseSource(url, source)))
                .withoutNulls()
                .toList();
        return new HostResult(medias);
    }

    static class Mp4uploadPatterns {
        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)mp4upload\\.com/([0-9a-z]+)");
        /**
         * The trailing ".*" lets suffixes such as ".html" follow the id.
         */
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)mp4upload\\.com/embed-([0-9a-z]+).*");
        public static final Pattern srcPattern = Pattern.compile("\\.src\\((.+?)\\)");
    }
}
