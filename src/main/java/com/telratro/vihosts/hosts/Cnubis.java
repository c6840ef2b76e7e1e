/*
 * Fetches a cnubis media player page with the caller's referer and reads the stream from the
 * element whose itemprop is "contentURL". If that fails for any reason, it falls back to parsing a
 * JW Player setup from the same document.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.html.DocumentParser;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.JwplayerUtils;

import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

public class Cnubis extends BaseWebClientHost {

    static class Patterns {
        public static final Pattern mediaPlayerPattern = Pattern.compile("https?://((www\\.)*)cnubis\\.com/plugins/mediaplayer/.+");
    }

    @NonNull
    private HostResult parseContentUrl(@NonNull String url, @NonNull Document document) throws Exception {
        // When no element matches, findFirst yields null and the attr call throws, which sends
        // onLoadMedia to the JW Player fallback.
        Element element = Collector.findFirst(new Evaluator.AttributeWithValue("itemprop", "contentURL"), document);
        String contentUrl = element.attr("content");

        Vimedia media = new Vimedia();
        media.link = contentUrl;
        media.url = url;
        return HostResult.create(media);
    }

    @NonNull
    private HostResult parseJwplayer(@NonNull String url, @NonNull Document document) throws Exception {
        return JwplayerUtils.getMedia(url, document.html());
    }

    public static String getName() {
        return "Cnubis";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Patterns.mediaPlayerPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        // The header is set on the shared client before the single fetch whose document both
        // parsers reuse.
        mClient.addHeader("Referer", referer);
        Document document = DocumentParser.get(mClient, url);
        // Any exception here, not only a missing element, triggers the fallback.
        try {
            return parseContentUrl(url, document);
        } catch (Exception e) {
            return parseJwplayer(url, document);
        }
    }
}
