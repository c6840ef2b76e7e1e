/*
 * Resolves ok.ru video pages from the data-options JSON on the element marked data-module=OKVideo.
 * The metadata string nested in its flashvars is parsed as a second JSON layer. Two handlers are
 * then tried on that metadata in order: first the list of direct "videos", then the single HLS
 * master playlist. The first handler whose result contains media wins. pageUrl is set at the start
 * of each load and read by both handlers, so an instance handles one load at a time.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.html.DocumentParser;
import com.telratro.vihosts.json.JSONIterator;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.UserAgent;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Okru extends BaseWebClientHost {

    /**
     * Set at the start of each onLoadMedia and copied into every Vimedia as its page URL.
     */
    private String pageUrl;

    /**
     * Handles a JSONObject and returns a playlist URL if any.
     */
    private final Function<JSONObject, HostResult> hlsHandler = Function.Util.safe(object -> {
        final String link = object.getString("hlsMasterPlaylistUrl");
        final Vimedia vimedia = new Vimedia();
        vimedia.link = link;
        vimedia.url = pageUrl;
        vimedia.addHeader("User-Agent", mUserAgent);
        return HostResult.create(vimedia);
    });

    /**
     * Handles a JSONObject and returns a list of videos if any.
     */
    private final Function<JSONObject, HostResult> videosHandler = Function.Util.safe(object -> {
        final JSONArray videos = object.getJSONArray("videos");
        final List<Vimedia> medias = Stream.of(new JSONIterator<JSONObject>(videos))
                .map(Function.Util.safe(video -> parseVideo(video)))
                .withoutNulls()
                .toList();
        return new HostResult(medias);
    });

    public Okru() {
        // The generated user agent includes WebKit, and it is sent with every Vimedia this host
        // creates.
        super(new UserAgent.Request()
                .includeWebKit()
                .generate());
    }

    @NonNull
    private Vimedia parseVideo(@NonNull JSONObject video) throws Exception {
        final Vimedia vimedia = new Vimedia();
        vimedia.link = video.getString("url");
        // optString yields "" when a video has no name.
        vimedia.name = video.optString("name");
        vimedia.url = pageUrl;
        vimedia.addHeader("User-Agent", mUserAgent);
        return vimedia;
    }

    @NonNull
    private JSONObject getMetadata(@NonNull JSONObject playerObject) throws Exception {
        final JSONObject flashvars = playerObject.getJSONObject("flashvars");
        // The "metadata" value is itself a JSON string, so it is parsed a second time here.
        return new JSONObject(flashvars.getString("metadata"));
    }

    public static String getName() {
        return "Ok.ru";
    }

    public static boolean isValid(String url) {
        return Regex.matches(OkruPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        this.pageUrl = url;
        final Document document = DocumentParser.get(mClient, url);
        // Obtain an element with all needed info
        final Element element = document.selectFirst("[data-module=OKVideo]");
        // selectFirst returns null when no such element exists, and in that case this line throws.
        final String options = element.attr("data-options");
        final JSONObject metaObject = getMetadata(new JSONObject(options));
        // Direct video files take priority over HLS. If neither handler yields media, findFirst is
        // empty and get() throws NoSuchElementException.
        return Stream.of(videosHandler, hlsHandler) // order is important
                .map(function -> function.apply(metaObject))
                .withoutNulls()
                .filter(HostResult::hasMedia)
                .findFirst()
                .get();
    }

    static class OkruPatterns {
        /**
         * Any subdomain is accepted, e.g. m.ok.ru, along with the live, video and videoembed
         * paths.
         */
        public static final Pattern urlPattern = Pattern.compile("https?://(([^/]+\\.)*)ok\\.ru/(live|video|videoembed)/.+");
    }
}
