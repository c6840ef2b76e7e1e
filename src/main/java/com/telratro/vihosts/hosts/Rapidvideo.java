/*
 * Collects the video sources of a Rapidvideo page. If the page has links whose href contains
 * "&q=", each link is fetched as its own page and parsed. Otherwise the page's own `video >
 * source` element is used. Once media are found, the URL from the page's `$.get` call is requested
 * once with AJAX-style headers, and its response is ignored.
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
import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.URLUtils;
import com.telratro.vihosts.web.WebClient;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;

public class Rapidvideo extends BaseWebClientHost {

    /**
     * Matches any element whose href contains "&q="; an element without href gives "" and does not
     * match.
     */
    private static final Evaluator queryEvaluator = new Evaluator() {
        @Override
        public boolean matches(Element root, Element element) {
            final String href = element.attr("href");
            return href.contains("&q=");
        }
    };

    @NonNull
    private Vimedia parseVideo(@NonNull String url, @NonNull Document document) throws Exception {
        final Vimedia vimedia = new Vimedia();
        final Element source = document.selectFirst("video > source");
        // A page without a source element throws. In parseLinks that page is skipped, while on the
        // single-page path the exception reaches the caller.
        if (source == null) {
            throw new Exception();
        }
        vimedia.link = source.attr("src");
        vimedia.name = source.attr("title");
        vimedia.url = url;
        return vimedia;
    }

    @NonNull
    private List<Vimedia> parseLinks(@NonNull Elements links) {
        // Function.Util.safe turns a failed fetch into null and withoutNulls drops it, so the
        // remaining links are still tried; the list can be empty.
        return Stream.of(links)
                .map(link -> link.attr("href"))
                .map(Function.Util.safe(link -> fetchVideo(link)))
                .withoutNulls()
                .toList();
    }

    private void fetchStreamUrl(@NonNull final String url, @NonNull final String html) {
        final Matcher matcher = RapidvideoPatterns.scriptUrlPattern.matcher(html);
        // If the page has no `$.get` call, no follow-up request is sent.
        if (!matcher.find()) {
            return;
        }
        // The script URL may be relative, so it is resolved against the page URL.
        final String newUrl = URLUtils.resolve(url, matcher.group(1));
        final WebClient newClient = new WebClient(mUserAgent);
        newClient.addHeader("Referer", url);
        newClient.addHeader("X-Requested-With", "XMLHttpRequest");
        // The response body is discarded; only sending the request matters here.
        Callable.call(() -> newClient.get(newUrl));
    }

    @NonNull
    private Vimedia fetchVideo(@NonNull final String url) throws Exception {
        final Document doc = DocumentParser.get(mClient, url);
        return parseVideo(url, doc);
    }

    public static String getName() {
        return "Rapidvideo";
    }

    public static boolean isValid(String url) {
        return Regex.matches(RapidvideoPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        final HostResult result = new HostResult();
        final Document doc = DocumentParser.get(mClient, url);
        final Elements links = Collector.collect(queryEvaluator, doc);
        // Pages without quality links are treated as a single video page.
        if (links.isEmpty()) {
            result.add(parseVideo(url, doc));
        } else {
            result.add(parseLinks(links));
        }
        // Send the page's follow-up $.get request
        if (result.hasMedia()) {
            fetchStreamUrl(url, doc.html());
        }
        return result;
    }

    static class RapidvideoPatterns {
        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)rapidvideo\\.com/.+?/.+");
        /**
         * Group 1 starts after an opening quote (', " or |) and ends at the first double quote.
         */
        public static final Pattern scriptUrlPattern = Pattern.compile("\\$\\.get\\(['|\"](.+?)\"");
    }
}
