/*
 * Resolves flashx links in three requests. An embed.php request is made with the video id, and the
 * embed id is read from the "c" parameter of the URL the client ends on. The packed playvideo page
 * is then fetched with that URL as referer, and the JSON array passed to updateSrc becomes the
 * list of sources. Every Vimedia carries the Referer and User-Agent needed to fetch the link.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.json.JSONIterator;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Packed;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlashX extends BaseWebClientHost {

    static class Patterns {
        /**
         * The "video/" prefix is optional; group 4 is the id.
         */
        public static final Pattern hostPattern = Pattern.compile("https?://((www\\.)*)flashx\\.(pw|tv|ws)/(?:video/)?([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)flashx\\.(pw|tv|ws)/embed\\-([0-9a-zA-Z]+).*\\.html");
        /**
         * DOTALL lets the argument span lines, and the lazy match stops at the first ")".
         */
        public static final Pattern updateSrcPattern = Pattern.compile("updateSrc\\((.+?)\\)", Pattern.DOTALL);
    }

    @NonNull
    private String requestEmbedUrl(@NonNull String url) throws Exception {
        String videoId = extractVideoId(url);
        String embedUrl = String.format("https://www.flashx.ws/embed.php?c=%s",
                videoId);
        // The URL is taken from the response's request rather than the one built here, so
        // onLoadMedia sees the address the client actually ended on.
        return mClient.getForResponse(embedUrl).request().url().toString();
    }

    @NonNull
    private Vimedia parseSource(@NonNull String referer, @NonNull JSONObject json) throws Exception {
        // A "res" of "720" gives the name "720p"; without res the name is null.
        String res = json.optString("res", null);
        String label = res != null? res + "p" : res;

        Vimedia media = new Vimedia();
        media.link = json.getString("src");
        media.name = label;
        media.url = referer;
        media.addHeader("Referer", referer);
        media.addHeader("User-Agent", mUserAgent);
        return media;
    }

    @NonNull
    private String extractVideoId(@NonNull String url) throws Exception {
        // The embed pattern goes first because the host pattern would capture "embed" from an
        // embed URL.
        Matcher m = Regex.findFirst(url , Patterns.embedPattern, Patterns.hostPattern);
        return m.group(4);
    }

    public static String getName() {
        return "FlashX";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.hostPattern, Patterns.embedPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String embedUrl = requestEmbedUrl(url);
        String embedId = Uri.parse(embedUrl).getQueryParameter("c");
        // Without a "c" parameter no play URL can be built, so the load fails.
        if (TextUtils.isEmpty(embedId)) {
            throw new Exception();
        }
        String playUrl = String.format("https://www.flashx.ws/playvideo-%s.html?playvid", embedId);

        // The Referer stays on mClient for the play page request that follows.
        mClient.addHeader("Referer", embedUrl);

        String html = mClient.get(playUrl);
        String updateSrc = Packed.decode(html);
        Matcher m = Regex.findFirst(Patterns.updateSrcPattern, updateSrc);
        // The captured text must be a JSON array literal, otherwise JSONArray throws and the load
        // fails.
        JSONArray jsonArray = new JSONArray(m.group(1));
        // Sources without "src" become null through safe and are dropped.
        List<Vimedia> result = Stream.of(new JSONIterator<JSONObject>(jsonArray))
                .map(Function.Util.safe(object -> parseSource(playUrl, object)))
                .withoutNulls()
                .toList();

        return new HostResult(result);
    }
}
