/*
 * Resolves a StreamUk widget link to RTMP streams at each bitrate offered. The entry id is taken
 * from the link's last path segment and placed in a fixed playManifest address. The manifest XML
 * is parsed with Jsoup, and each media element becomes a Vimedia that joins the manifest's base
 * URL with that element's path.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;

import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StreamUk extends BaseWebClientHost {

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String manifestUrl = String.format("http://mmp.streamuk.com/p/2000092/sp/" +
                "200009200/playManifest/entryId/%s/format/rtmp/protocol/rtmp/cdnHost/", lastPathSegment(url));

        String data = mClient.get(manifestUrl);
        Document document = Jsoup.parse(data);
        Elements baseUrls = document.getElementsByTag("baseURL");
        Elements mediaElements = document.getElementsByTag("media");

        // Elements.text() joins the text of all baseURL elements with spaces; with none it is
        // empty and every link then starts with " playpath=".
        String baseUrl = baseUrls.text();

        // One Vimedia for each media element, in document order; a manifest without media elements
        // gives an empty result rather than an error.
        List<Vimedia> vimedias = Stream.of(mediaElements)
                .map(element -> createMedia(element, url, baseUrl))
                .toList();

        return new HostResult(vimedias);
    }

    @NonNull
    private Vimedia createMedia(@NonNull Element element, @NonNull String url, @NonNull String baseUrl) {
        Vimedia vimedia = new Vimedia();
        vimedia.link = baseUrl + " playpath=" + element.attr("url");
        vimedia.name = element.attr("bitrate") + "k";
        vimedia.url = url;
        return vimedia;
    }

    @NonNull
    private String lastPathSegment(@NonNull String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public static String getName() {
        return "StreamUk";
    }

    public static boolean isValid(String url) {
        return Regex.matches(StreamUkPatterns.ENTRY_PATTERN, url);
    }

    static class StreamUkPatterns {
        private static final Pattern ENTRY_PATTERN = Pattern.compile("http://mmp.streamuk.com/index.php/kwidget/.+/entry_id/.+");
    }

}
