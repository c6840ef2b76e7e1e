/*
 * Resolves Vshare links to direct video sources. onLoadMedia first uses buildEmbedUrl and
 * getEmbedId to turn a page URL or an embed URL into the embed form. It then downloads and parses
 * that embed page and maps each source element under a video tag to a Vimedia whose referring url
 * is the embed page. isValid and the ID extraction share the two patterns, and both patterns put
 * the video ID in capture group 3.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.html.DocumentParser;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Vshare extends BaseWebClientHost {

    public static String getName() {
        return "Vshare";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, VsharePatterns.pageUrlPattern, VsharePatterns.embedUrlPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String webUrl, String webReferrer) throws Exception {
        String embedUrl = buildEmbedUrl(webUrl);

        Document document = DocumentParser.get(mClient, embedUrl);
        Elements sources = document.select("video > source");
        // Function.Util.safe turns an exception from parseSource into null, and withoutNulls then
        // drops it, so one bad source does not fail the load.
        List<Vimedia> mediaList = Stream.of(sources)
                .map(Function.Util.safe(source -> parseSource(embedUrl, source)))
                .withoutNulls()
                .toList();
        return new HostResult(mediaList);
    }

    @NonNull
    private Vimedia parseSource(@NonNull String embedUrl, @NonNull Element source) throws Exception {
        Vimedia media = new Vimedia();
        // jsoup returns an empty string for a missing attribute, so a source without src still
        // yields a Vimedia with an empty link.
        media.link = source.attr("src");
        media.url = embedUrl;
        return media;
    }

    @NonNull
    private String buildEmbedUrl(@NonNull String url) throws Exception {
        if (Regex.matches(VsharePatterns.embedUrlPattern, url)) {
            return url;
        }
        String embedId = getEmbedId(url);
        return String.format("http://vshare.eu/embed-%s-640x480.html", embedId);
    }

    @NonNull
    private String getEmbedId(@NonNull String url) throws Exception {
        // In both patterns, group 3 is the alphanumeric ID that follows the optional www prefixes
        // held in groups 1 and 2.
        Matcher matcher = Regex.findFirst(url, VsharePatterns.pageUrlPattern, VsharePatterns.embedUrlPattern);
        return matcher.group(3);
    }

    static class VsharePatterns {
        /**
         * The final l is optional, so both .htm and .html page URLs are accepted.
         */
        public static final Pattern pageUrlPattern = Pattern.compile("https?://((www\\.)*)vshare\\.eu/([0-9a-zA-Z]+)\\.html?");
        /**
         * Any text between the ID and .html is allowed, such as a size suffix.
         */
        public static final Pattern embedUrlPattern = Pattern.compile("https?://((www\\.)*)vshare\\.eu/embed\\-([0-9a-zA-Z]+).*\\.html");
    }
}
