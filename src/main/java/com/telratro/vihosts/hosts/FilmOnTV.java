/*
 * Reads channel_id from a filmon export link, fetches that channel's JSON from the filmon API and
 * turns each entry of data.streams into a Vimedia. Each media item uses the stream's url as its
 * link and its capitalised quality as its name.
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
import com.telratro.vihosts.utils.StringUtils;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmOnTV extends BaseWebClientHost {

    static class Patterns {
        public static final Pattern channelPattern = Pattern.compile("https?://((www\\.)*)filmon\\.(com|tv)/tv/channel/export(.+)");
    }

    @NonNull
    private String extractChannelId(@NonNull String url) throws Exception {
        // Reads only the query; the path after "export" is not used.
        return Uri.parse(url).getQueryParameter("channel_id");
    }

    @NonNull
    private Vimedia parseStream(@NonNull String referer, @NonNull JSONObject json) throws Exception {
        Vimedia vimedia = new Vimedia();
        vimedia.link = json.getString("url");
        vimedia.name = StringUtils.capitalize(json.getString("quality"));
        // The export link, not the API URL, is kept as the page URL of each media item.
        vimedia.url = referer;
        return vimedia;
    }

    public static String getName() {
        return "FilmOnTv";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Patterns.channelPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        HostResult result = new HostResult();
        String channelId = extractChannelId(url);
        String infoUrl = String.format("https://www.filmon.com/api-v2/channel/%s", channelId);
        String html = mClient.get(infoUrl);

        JSONObject json = new JSONObject(html);
        // getJSONObject and getJSONArray throw when the key is missing, which fails the whole load
        // rather than giving an empty result.
        JSONObject childJson = json.getJSONObject("data");
        JSONArray jsonArray = childJson.getJSONArray("streams");
        // Function.Util.safe turns a throwing parseStream into null and withoutNulls drops it, so
        // a stream lacking url or quality is skipped and the result can be empty.
        Stream.of(new JSONIterator<JSONObject>(jsonArray))
                .map(Function.Util.safe(object -> parseStream(url, object)))
                .withoutNulls()
                .forEach(result::add);

        return result;
    }
}
