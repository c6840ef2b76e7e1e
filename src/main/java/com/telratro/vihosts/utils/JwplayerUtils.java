/*
 * Extracts playable media links from the JW Player setup call in a page. findParameters finds the
 * object literal passed to `.setup(...)` with a regex and parses it as JSON. An instance keeps
 * that object together with the page URL, which is used to resolve relative links. getMedia uses
 * the first playlist entry when there is one and the top-level object otherwise, and turns each
 * source, or the object itself, into a Vimedia. Links that start with rtmp are rebuilt as RtmpLink
 * strings carrying playpath, pageUrl, swfUrl and token.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.json.JSONIterator;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.Vitrack;
import com.telratro.vihosts.models.helpers.RtmpLink;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.web.WebClient;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JwplayerUtils {

    /**
     * Group 1 captures the `jwplayer(...)` argument and group 2 the brace block inside
     * `.setup(...)`. The lazy block ends at the first `}` that is followed by optional whitespace
     * and `);`. DOTALL lets both lazy parts span line breaks.
     */
    private static final Pattern setupPattern = Pattern.compile(
            "jwplayer\\s*\\((.+?)\\).*?\\.setup\\s*\\(.*?(\\{.+?\\})\\s*\\);",
            Pattern.DOTALL);

    /**
     * The parsed setup object; it is the fallback source for optValue and the only source for the
     * playlist, the SWF URL and the secure token.
     */
    private JSONObject parameters;
    private String pageUrl;

    public JwplayerUtils(@NonNull String pageUrl, @NonNull JSONObject parameters) {
        this.parameters = parameters;
        this.pageUrl = pageUrl;
    }

    /**
     * Looks in the given entry first and falls back to the top-level parameters when the key is
     * absent. It returns null when neither holds a value of the requested type, so a "tracks"
     * string yields null instead of a cast error.
     */
    @Nullable
    private <T> T optValue(@NonNull JSONObject jsonObject, @NonNull String key, @NonNull Class<T> type) {
        Object value = jsonObject.opt(key);
        if (value == null) {
            value = parameters.opt(key);
        }
        if (value != null && type.isInstance(value)) {
            return type.cast(value);
        }
        return null;
    }

    @Nullable
    private static String optStringOrNull(@NonNull JSONObject jsonObject, @NonNull String key) {
        return optStringOr(jsonObject, key, null);
    }

    /**
     * A string is returned as is, and a JSON array yields its first element through optString(0),
     * which gives "" for an empty array. A missing key or any other type, such as a number or an
     * object, gives defaultValue.
     */
    private static String optStringOr(@NonNull JSONObject jsonObject, @NonNull String key, String defaultValue) {
        Object value = jsonObject.opt(key);
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof JSONArray) {
            return ((JSONArray) value).optString(0);
        }
        return defaultValue;
    }

    @NonNull
    private static Pattern buildPattern(@NonNull String html, @Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            return setupPattern;
        }
        return Pattern.compile(
                String.format("jwplayer\\s*\\(\\s*(['|\"])%s\\1\\s*\\).*?\\.setup\\s*\\(.*?(\\{.+?\\})\\s*\\);", name),
                Pattern.DOTALL);
    }

    @NonNull
    public static JwplayerUtils create(@NonNull String pageUrl, @NonNull String html) throws Exception {
        return new JwplayerUtils(pageUrl, findParameters(html));
    }

    @NonNull
    public static JSONObject findParameters(@NonNull String html) throws Exception {
        return findParameters(html, null);
    }

    @NonNull
    public static JSONObject findParameters(@NonNull String html, @Nullable String name) throws Exception {
        // Only group 2, the setup object text, is parsed; the player argument in group 1 is
        // ignored.
        return Json.parseObject(Regex.findFirst(html, buildPattern(html, name)).group(2));
    }

    @NonNull
    public static HostResult getMedia(@NonNull String pageUrl,
                                      @NonNull String html) throws Exception {
        return create(pageUrl, html).getMedia();
    }

    @NonNull
    public static HostResult getMedia(@NonNull String pageUrl,
                                      @NonNull JSONObject jsonObject) throws Exception {
        return new JwplayerUtils(pageUrl, jsonObject).getMedia();
    }

    @NonNull
    public static RtmpLink getRtmpLink(@NonNull WebClient webClient,
                                       @NonNull String url) throws Exception {
        // The fetched URL also serves as the page URL, so relative file and SWF links resolve
        // against it.
        return getRtmpLink(url, findParameters(webClient.get(url)));
    }

    @NonNull
    public static RtmpLink getRtmpLink(@NonNull String pageUrl,
                                       @NonNull String html) throws Exception {
        return create(pageUrl, html).getRtmpLink();
    }

    @NonNull
    public static RtmpLink getRtmpLink(@NonNull String pageUrl,
                                       @NonNull JSONObject jsonObject) throws Exception {
        return new JwplayerUtils(pageUrl, jsonObject).getRtmpLink();
    }

    public void addMediaFromSources(@NonNull HostResult result,
                                    @NonNull JSONObject jsonObject) throws Exception {
        // getJSONArray throws when "sources" is missing or is not an array. Function.Util.safe
        // maps a source whose getMediaItem throws, for example one without a link, to null, and
        // withoutNulls drops it, so one bad source does not stop the rest.
        JSONArray array = jsonObject.getJSONArray("sources");
        Stream.of(new JSONIterator<JSONObject>(array))
                .map(Function.Util.safe(this::getMediaItem))
                .withoutNulls()
                .forEach(result::add);
    }

    @Nullable
    public String getFile(@NonNull JSONObject jsonObject, boolean stripFlvExtension) {
        String value = optStringOrNull(jsonObject, "file");
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        value = URLUtils.resolve(pageUrl, value);
        if (stripFlvExtension && value.endsWith(".flv")) {
            value = value.substring(0, value.length() - 4);
        }

        return value;
    }

    @NonNull
    public HostResult getMedia() throws Exception {
        // Use the first playlist entry when a playlist is present
        JSONArray playlist = getPlaylist();
        if (playlist != null) {
            return getMedia(playlist, 0);
        }

        // Without a playlist, the top-level parameters describe the media directly.
        return getMediaFromObject(parameters);
    }

    @NonNull
    public HostResult getMedia(@NonNull JSONArray playlist, int index) throws Exception {
        // getJSONObject throws when the index is out of range or the entry is not an object.
        return getMediaFromObject(playlist.getJSONObject(index));
    }

    @NonNull
    public HostResult getMediaFromObject(@NonNull JSONObject jsonObject) throws Exception {
        HostResult result = new HostResult();
        // A "sources" array yields one Vimedia per usable source. Otherwise the object itself must
        // be playable, and getMediaItem throws here when it has no link.
        if (jsonObject.has("sources")) {
            addMediaFromSources(result, jsonObject);
        } else {
            result.add(getMediaItem(jsonObject));
        }
        return result;
    }

    @NonNull
    public Vimedia getMediaItem(@NonNull JSONObject jsonObject) throws Exception {
        // "streamer" takes priority over "file" when the key exists, so an RTMP base URL is
        // checked first; a missing or empty value throws.
        String value = optStringOrNull(jsonObject, jsonObject.has("streamer") ?
                "streamer" : "file");
        if (TextUtils.isEmpty(value)) {
            throw new Exception();
        }

        value = URLUtils.resolve(pageUrl, value);
        // The startsWith check covers any scheme beginning with rtmp. Such a link is replaced by a
        // full RtmpLink built from the same entry, which combines streamer, file, SWF URL and
        // token.
        if (value.startsWith("rtmp")) {
            value = getRtmpLink(jsonObject).toString();
        }

        Vimedia vimedia = new Vimedia();
        vimedia.link = value;
        // optString gives "" when the entry has no label.
        vimedia.name = jsonObject.optString("label");
        vimedia.url = pageUrl;

        // Only the first captions track is attached as a subtitle.
        value = getSubtitles(jsonObject);
        if (value != null) {
            vimedia.addTrack(value, Vitrack.Type.SUBTITLE);
        }

        return vimedia;
    }

    @NonNull
    public JSONObject getParameters() {
        return parameters;
    }

    @Nullable
    public JSONArray getPlaylist() {
        return parameters.optJSONArray("playlist");
    }

    public RtmpLink getRtmpLink() throws Exception {
        return getRtmpLink(parameters);
    }

    @NonNull
    public RtmpLink getRtmpLink(@NonNull JSONObject jsonObject) throws Exception {
        // When a streamer exists, it becomes the URL and the file without ".flv" becomes the
        // playpath. When there is no streamer, the file itself is the URL. When both are missing,
        // it throws.
        RtmpLink rtmpLink = new RtmpLink();
        String file = getFile(jsonObject, true);
        String swfUrl = getSwfUrl();
        String streamer = getStreamer(jsonObject);
        String token = getSecureToken();

        if (streamer != null) {
            rtmpLink.setUrl(streamer).addParameter("playpath", file);
        } else if (file != null) {
            rtmpLink.setUrl(file);
        } else {
            throw new Exception();
        }

        rtmpLink.addParameter("pageUrl", pageUrl);
        rtmpLink.addParameter("swfUrl", swfUrl);
        rtmpLink.addParameter("token", token);

        return rtmpLink.generateAppFromUrl();
    }

    @Nullable
    public String getSecureToken() {
        // The token is read from an "rtmp" object when one exists and from the top level
        // otherwise; playlist entries are never consulted.
        JSONObject rtmpObject = parameters.optJSONObject("rtmp");
        if (rtmpObject == null) {
            rtmpObject = parameters;
        }
        return optStringOrNull(rtmpObject, "securetoken");
    }

    @Nullable
    public String getStreamer(@NonNull JSONObject jsonObject) {
        return optStringOrNull(jsonObject, "streamer");
    }

    @Nullable
    public String getSubtitles(@NonNull JSONObject jsonObject) {
        // The tracks come from the entry, or from the top-level parameters when the entry has
        // none.
        JSONArray array = optValue(jsonObject, "tracks", JSONArray.class);
        if (array == null) {
            return null;
        }

        JSONIterator iterator = new JSONIterator<>(array);
        while (iterator.hasNext()) {
            JSONObject object = (JSONObject) iterator.next();
            String file = optStringOrNull(object, "file");
            String kind = optStringOrNull(object, "kind");

            // The kind is compared case-insensitively, so "Captions" matches while other kinds are
            // skipped; the first match is resolved against the page URL.
            if (file != null && "captions".equalsIgnoreCase(kind)) {
                return URLUtils.resolve(pageUrl, file);
            }
        }

        return null;
    }

    @Nullable
    public String getSwfUrl() {
        // optString returns "" for a missing key, so isEmpty covers both cases. A "flashplayer"
        // value is returned as written, while a src taken from modes is resolved against the page
        // URL.
        String swfUrl = parameters.optString("flashplayer");
        if (!TextUtils.isEmpty(swfUrl)) {
            return swfUrl;
        }

        return getSwfUrlFromModes();
    }

    @Nullable
    public String getSwfUrlFromModes() {
        JSONArray array = parameters.optJSONArray("modes");
        if (array == null) {
            return null;
        }

        JSONIterator iterator = new JSONIterator<>(array);
        while (iterator.hasNext()) {
            JSONObject object = (JSONObject) iterator.next();
            String src = optStringOr(object, "src", "");
            String type = optStringOr(object, "type", "");

            // Only entries whose type is exactly "flash" (case-sensitive) and whose src is
            // non-empty count; the first such entry wins.
            if (type.equals("flash") && !TextUtils.isEmpty(src)) {
                return URLUtils.resolve(pageUrl, src);
            }
        }

        return null;
    }

    @NonNull
    public String getUrl() {
        return pageUrl;
    }

    @Override
    public String toString() {
        // Prints the parsed setup object, not the page URL.
        return parameters.toString();
    }

}
