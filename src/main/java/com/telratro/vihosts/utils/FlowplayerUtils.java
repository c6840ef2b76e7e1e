package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.helpers.RtmpLink;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowplayerUtils {

    /**
     * Matches flowplayer(...) or $f(...) calls. Group 1 holds the arguments before the config
     * object (container and, for the Flash player, the swf URL); group 2 is the config.
     */
    private static final Pattern setupPattern = Pattern.compile(
            "(?:flowplayer|\\$f)\\s*\\(([^{;]*?)(\\{.+?\\})\\s*\\)\\s*;", Pattern.DOTALL);

    private static final Pattern swfPattern = Pattern.compile("['\"]([^'\"]+?\\.swf[^'\"]*)['\"]");

    /**
     * HTML5 configs list clip.sources [{src}]; Flash configs give clip.url, and when clip.provider
     * names a plugin with a netConnectionUrl, the url becomes the playpath of an RTMP link.
     */
    @NonNull
    public static HostResult getMedia(@NonNull String pageUrl, @NonNull String html) throws Exception {
        Matcher matcher = Regex.findFirst(setupPattern, html);
        JSONObject config = Json.parseObject(matcher.group(2));
        JSONObject clip = config.optJSONObject("clip");
        if (clip == null) {
            clip = config;
        }
        HostResult result = new HostResult();
        JSONArray sources = clip.optJSONArray("sources");
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                JSONObject source = sources.optJSONObject(i);
                if (source != null && !TextUtils.isEmpty(source.optString("src"))) {
                    result.add(createMedia(pageUrl, URLUtils.resolve(pageUrl, source.optString("src"))));
                }
            }
            return result;
        }
        String url = clip.getString("url");
        String server = getNetConnectionUrl(config, clip.optString("provider"));
        if (server == null) {
            result.add(createMedia(pageUrl, URLUtils.resolve(pageUrl, url)));
        } else {
            Matcher swf = swfPattern.matcher(matcher.group(1));
            RtmpLink link = new RtmpLink(server)
                    .addParameter("playpath", url)
                    .addParameter("swfUrl", swf.find() ? URLUtils.resolve(pageUrl, swf.group(1)) : null)
                    .addParameter("pageUrl", pageUrl)
                    .generateAppFromUrl();
            result.add(createMedia(pageUrl, link.toString()));
        }
        return result;
    }

    @NonNull
    private static Vimedia createMedia(@NonNull String pageUrl, @NonNull String link) {
        Vimedia media = new Vimedia();
        media.link = link;
        media.url = pageUrl;
        return media;
    }

    @Nullable
    private static String getNetConnectionUrl(@NonNull JSONObject config, @NonNull String provider) {
        JSONObject plugins = config.optJSONObject("plugins");
        JSONObject plugin = (plugins != null) ? plugins.optJSONObject(provider) : null;
        String url = (plugin != null) ? plugin.optString("netConnectionUrl") : "";
        return url.isEmpty() ? null : url;
    }
}
