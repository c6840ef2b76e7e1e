/*
 * Resolves a Myvi.ru watch or embed page into a single Vimedia. A watch page is fetched first and
 * its og:video:iframe meta tag gives the embed page. The embed HTML is searched for the string
 * passed to createPlayer, which is unescaped and split like a query string into a StringMap. The
 * "v" value of that map becomes the stream link. Cookies the client holds for the embed page, the
 * embed URL as referer, and the user agent are attached as playback headers.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.html.DocumentParser;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.StringMap;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.telratro.vihosts.utils.URLUtils;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

public class Myviru extends BaseWebClientHost {

    public Myviru() {
        // The device user agent given to the base class is also sent later as the User-Agent
        // header of the media.
        super(DeviceUserAgent.get());
    }

    @NonNull
    private String resolveFrameUrl(@NonNull String url) throws Exception {
        final Document document = DocumentParser.get(mClient, url);
        final Element element = Collector.findFirst(new Evaluator.AttributeWithValue("property", "og:video:iframe"), document);
        final String content = element.attr("content");
        // The meta content may be relative, so it is resolved against the watch page URL.
        return URLUtils.resolve(url, content);
    }

    @NonNull
    private StringMap parseParams(@NonNull String text) throws Exception {
        final StringMap params = new StringMap();
        final String js = StringEscapeUtils.unescapeJavaScript(Regex.findFirst(MyviruPatterns.vars, text).group(1));
        // Pieces that do not split into exactly two parts are skipped, e.g. "flag" or "a=b=c".
        // Keys and values are percent-decoded before being stored.
        Stream.of(js.split("&"))
                .map(param -> param.split("="))
                .filter(kv -> kv.length == 2)
                .forEach(kv -> {
                    final String key = Uri.decode(kv[0]);
                    final String val = Uri.decode(kv[1]);
                    params.put(key, val);
                });
        return params;
    }

    public static String getName() {
        return "Myvi.ru";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, MyviruPatterns.urlPattern, MyviruPatterns.embedPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        final Vimedia vimedia = new Vimedia();

        final String embedUrl;
        if (Regex.matches(MyviruPatterns.embedPattern, url)) {
            embedUrl = url;
        } else {
            embedUrl = resolveFrameUrl(url);
        }

        final String html = mClient.get(embedUrl);
        final StringMap params = parseParams(html);
        // The incoming url is reused to hold the "v" parameter, which is the direct stream
        // address.
        url = params.get("v");

        vimedia.link = url;
        vimedia.url = embedUrl;
        // The cookies are copied from the ones the client collected while fetching the embed page,
        // so the player can send them with the stream request.
        vimedia.addHeader("Cookie", mClient.getCookie(embedUrl));
        vimedia.addHeader("Referer", embedUrl);
        vimedia.addHeader("User-Agent", mUserAgent);
        return HostResult.create(vimedia);
    }

    static class MyviruPatterns {

        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)myvi.ru/watch/.+");

        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)myvi.ru/player/embed/.+");

        public static final Pattern vars = Pattern.compile("createPlayer\\(\"(.+?)\"");
    }
}
