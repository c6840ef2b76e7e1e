package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClapprUtils {

    /**
     * Group 1 is the options object given to the player constructor.
     */
    private static final Pattern playerPattern = Pattern.compile(
            "new\\s+Clappr\\.Player\\s*\\(\\s*(\\{.+?\\})\\s*\\)\\s*;", Pattern.DOTALL);

    @NonNull
    public static HostResult getMedia(@NonNull String pageUrl, @NonNull String html) throws Exception {
        return getMedia(pageUrl, Json.parseObject(Regex.findFirst(playerPattern, html).group(1)));
    }

    /**
     * Reads "sources", or the single "source" when there is no list; each item is a URL string or
     * an object with a "source" key. Throws when neither key is present.
     */
    @NonNull
    public static HostResult getMedia(@NonNull String pageUrl, @NonNull JSONObject options) throws Exception {
        JSONArray sources = options.optJSONArray("sources");
        if (sources == null) {
            sources = new JSONArray().put(options.get("source"));
        }
        HostResult result = new HostResult();
        for (int i = 0; i < sources.length(); i++) {
            Object source = sources.get(i);
            String link = (source instanceof JSONObject)
                    ? ((JSONObject) source).optString("source") : String.valueOf(source);
            if (TextUtils.isEmpty(link)) {
                continue;
            }
            Vimedia media = new Vimedia();
            media.link = URLUtils.resolve(pageUrl, link);
            media.url = pageUrl;
            addSubtitles(media, options);
            result.add(media);
        }
        return result;
    }

    private static void addSubtitles(@NonNull Vimedia media, @NonNull JSONObject options) {
        // Subtitles are declared as playback.externalTracks: [{src, kind, label}].
        JSONObject playback = options.optJSONObject("playback");
        JSONArray tracks = (playback != null) ? playback.optJSONArray("externalTracks") : null;
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject track = tracks.optJSONObject(i);
            if (track != null && !TextUtils.isEmpty(track.optString("src"))) {
                media.addSubtitle(URLUtils.resolve(media.url, track.optString("src")));
            }
        }
    }
}
