/*
 * Resolves a vev.io video page into one link per quality. The video id, taken from the last path
 * segment, is posted to the serve API with the page URL as Referer. Each key of the returned
 * qualities object becomes a media entry named after that key.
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

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Vevio extends BaseWebClientHost {

    @NonNull
    private String getVideoId(@NonNull String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    @NonNull
    private Vimedia createMedia(@NonNull String url, @NonNull JSONObject qualities,
                                @NonNull String quality) throws Exception {
        Vimedia media = new Vimedia();
        // getString throws for a missing or null value, and the safe wrapper in onLoadMedia turns
        // that into null.
        media.link = qualities.getString(quality);

        media.name = quality;
        media.url = url;

        return media;
    }

    public static String getName() {
        return "Vevio";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.pattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String serveUrl = String.format("https://vev.io/api/serve/video/%s", getVideoId(url));

        mClient.addHeader("Referer", url);

        String json = mClient.post(serveUrl);

        // The response must be a JSON object holding a qualities object, or parsing throws and the
        // load fails.
        JSONObject object = new JSONObject(json);
        JSONObject qualities = object.getJSONObject("qualities");

        // Entries that fail to build become null and are dropped, so the list may be empty. It is
        // returned without an emptiness check.
        List<Vimedia> videos = Stream.of(qualities.keys())
                .map(Function.Util.safe(quality -> createMedia(url, qualities, quality)))
                .withoutNulls()
                .toList();

        return new HostResult(videos);
    }

    static class Patterns {
        public static final Pattern pattern = Pattern.compile("https?://((www\\.)*)vev.io/([0-9a-z]+).*");
    }
}
