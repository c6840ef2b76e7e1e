/*
 * Resolves YouWatch links in two hops. onLoadMedia rewrites a page URL to the embed URL using the
 * ID from getVideoId, loads that page and follows the src of its iframe. It then decodes the
 * packed player script with Packed and takes the quoted file value as the media link. The fixed
 * desktop user agent goes to the client in the constructor and is repeated in the media headers.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.html.DocumentParser;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Packed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class YouWatch extends BaseWebClientHost {

    public static String getName() {
        return "YouWatch";
    }

    public static boolean isValid(String url) {
        return Regex.matches(YouWatchPatterns.pageUrlPattern, url)
                || Regex.matches(YouWatchPatterns.embedUrlPattern, url);
    }

    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2598.0 Safari/537.36";

    public YouWatch() {
        super(USER_AGENT);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String webUrl, String webReferrer) throws Exception {
        Vimedia media = new Vimedia();
        if (!Regex.matches(YouWatchPatterns.embedUrlPattern, webUrl)) {
            webUrl = String.format("http://youwatch.org/embed-%s.html", getVideoId(webUrl));
        }
        // The referrer header is set only when a referrer is passed, and it is set before the
        // first request so that request carries it.
        if (webReferrer != null) {
            mClient.addHeader("Referer", webReferrer);
        }
        Document document = DocumentParser.get(mClient, webUrl);
        Elements iframe = document.select("iframe");

        // A page with no iframe has no player to follow, so the load fails here.
        if (iframe.isEmpty()) {
            throw new Exception();
        }

        // On Elements, attr returns the value from the first element that has the attribute, so
        // only one iframe is followed.
        String mediaReferer = iframe.attr("src");

        String sourcePlayer = mClient.get(mediaReferer);
        String unpacked = Packed.decode(sourcePlayer);

        // The lazy quoted group stops at the first closing quote, so only the first file entry in
        // the unpacked script is taken.
        Matcher matcher = Regex.findFirst(YouWatchPatterns.fileSourcePattern, unpacked);
        media.link = matcher.group(1);
        media.url = webUrl;
        // The media request uses the iframe URL as its referrer, not the embed page.
        media.addHeader("Referer", mediaReferer);
        media.addHeader("User-Agent", USER_AGENT);
        return HostResult.create(media);
    }

    /**
     * Returns group 3 of whichever pattern finds a match first, page pattern before embed pattern,
     * and throws when neither matches.
     */
    private String getVideoId(String url) throws Exception {
        Matcher matcher = YouWatchPatterns.pageUrlPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }

        matcher = YouWatchPatterns.embedUrlPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }

        throw new Exception();
    }

    static class YouWatchPatterns {
        public static final Pattern pageUrlPattern = Pattern.compile("http://((www\\.)*)youwatch\\.org/([0-9a-zA-Z]+).*");
        public static final Pattern embedUrlPattern = Pattern.compile("http://((www\\.)*)youwatch\\.org/embed-([0-9a-zA-Z]+).*\\.html");
        /**
         * Captures the double-quoted value that follows file: with optional whitespace after the
         * colon.
         */
        public static final Pattern fileSourcePattern = Pattern.compile("file:\\s*\"(.+?)\"");
    }

}
