/*
 * Resolves a Streamin link to one media URL. Links not in embed form are rewritten to a 640x360
 * embed page, and Packed2 decodes that page's packed script. The jwplayer parameters found in the
 * decoded script give the file URL, taken from "file" directly or else from the first html5 mode.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.json.JSONIterator;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.telratro.vihosts.utils.JwplayerUtils;
import com.telratro.vihosts.utils.Packed2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Streamin extends BaseWebClientHost {

    public Streamin() {
        // Loads with the device's user agent instead of a generated one.
        super(DeviceUserAgent.get());
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        Vimedia vimedia = new Vimedia();

        if (!Regex.matches(StreaminPatterns.EMBED_PATTERN, url)) {
            String id = extractId(url);
            url = String.format("http://streamin.to/embed-%s-640x360.html", id);
        }

        String script = Packed2.decode(mClient.get(url));

        JSONObject jParams = JwplayerUtils.findParameters(script);

        vimedia.link = extractFileUrl(jParams);
        vimedia.url = url;
        return HostResult.create(vimedia);
    }

    @NonNull
    private String extractId(@NonNull String url) throws Exception {
        Matcher matcher = StreaminPatterns.PAGE_PATTERN.matcher(url);
        if (matcher.matches()) {
            return matcher.group(3);
        }
        matcher = StreaminPatterns.EMBED_PATTERN.matcher(url);
        if (matcher.matches()) {
            return matcher.group(3);
        }
        throw new Exception();
    }

    @NonNull
    private String extractFileUrl(@NonNull JSONObject jParams) throws Exception {
        // optString gives "" when "file" is absent, which sends the lookup on to the modes array.
        String file = jParams.optString("file");
        if (!TextUtils.isEmpty(file)) {
            return file;
        }
        JSONArray jModes = jParams.getJSONArray("modes");
        JSONIterator iterator = new JSONIterator<>(jModes);
        while (iterator.hasNext()) {
            JSONObject jMode = (JSONObject) iterator.next();
            if (jMode.optString("type", "").equalsIgnoreCase("html5")) {
                JSONObject jConfig = jMode.getJSONObject("config");
                return jConfig.getString("file");
            }
        }
        throw new Exception();
    }

    public static String getName() {
        return "Streamin";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, StreaminPatterns.PAGE_PATTERN, StreaminPatterns.EMBED_PATTERN);
    }

    static class StreaminPatterns {
        public static final Pattern PAGE_PATTERN = Pattern.compile("http://((www\\.)*)streamin\\.to/([0-9a-zA-Z]+)");
        /**
         * Group 3 is the id and group 4 is the size suffix such as "-640x360".
         */
        public static final Pattern EMBED_PATTERN = Pattern.compile("http://((www\\.)*)streamin\\.to/embed\\-([0-9a-zA-Z]+)(.*)\\.html");
    }

}
