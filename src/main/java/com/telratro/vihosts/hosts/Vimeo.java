/*
 * Builds the Vimeo player config URL from the video id and turns its request.files section into
 * media entries. Codecs are walked in the order vp6, vp8, h264, and within each the qualities hd,
 * sd, mobile, other, so results keep that order. Missing codecs or qualities are skipped. An entry
 * whose url or height cannot be read is dropped without failing the load.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Vimeo extends BaseWebClientHost {

    /**
     * Only these keys under files are read; any other codec in the config is ignored.
     */
    private static final List<String> codecs = Arrays.asList("vp6", "vp8", "h264");
    private static final List<String> qualities = Arrays.asList("hd", "sd", "mobile", "other");

    private Vimedia createMedia(JSONObject file, String codec, String url) throws Exception {
        Vimedia media = new Vimedia();
        media.link = file.getString("url");
        // e.g. height 720 under h264 gives 720p (h264).
        media.name = file.getInt("height") + "p (" + codec + ")";
        media.url = url;
        return media;
    }

    private String getVideoId(String url) throws Exception {
        // The last path segment is the numeric id, e.g. .../video/12345 gives 12345.
        return Uri.parse(url).getLastPathSegment();
    }

    public static String getName() {
        return "Vimeo";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Patterns.pagePattern, url) ||
                Regex.matches(Patterns.playerPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        // Starts empty, so if no codec or quality is present an empty result comes back.
        HostResult result = new HostResult();
        String playerUrl = String.format(
                "http://player.vimeo.com/video/%s/config?autoplay=0&byline=0" +
                "&bypass_privacy=1&context=clip.main&default_to_hd=1&portrait=0&title=0",
                getVideoId(url));

        String json = mClient.get(playerUrl);

        JSONObject object = new JSONObject(json);
        // getJSONObject throws if request or files is missing, so such a config fails the load
        // rather than returning an empty result.
        JSONObject files = object.getJSONObject("request").getJSONObject("files");

        for (String codec : codecs) {
            if (!files.has(codec)) {
                continue;
            }

            JSONObject qualitiesObject = files.getJSONObject(codec);
            for (String quality : qualities) {
                if (!qualitiesObject.has(quality)) {
                    continue;
                }

                JSONObject file = qualitiesObject.getJSONObject(quality);
                Vimedia media;
                try {
                    media = createMedia(file, codec, url);
                } catch (Exception e) {
                    continue;
                }

                result.add(media);
            }
        }

        return result;
    }

    static class Patterns {
        public static final Pattern pagePattern = Pattern.compile("http(s)?://((www\\.)*)vimeo\\.com/([0-9]+)");
        public static final Pattern playerPattern = Pattern.compile("http(s)?://player.vimeo\\.com/video/([0-9]+)");
    }
}
