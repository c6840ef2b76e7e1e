/*
 * Resolves a userscloud page URL into a single playable link. The page is fetched once, and its
 * HTML goes first to the JW Player helper. If that throws, the form named F1 is submitted through
 * the shared client, and the download anchor is read from the response. If submitting also fails,
 * the first page's own HTML is searched for that anchor.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.telratro.vihosts.utils.JwplayerUtils;
import com.telratro.vihosts.web.WebFormFactory;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Userscloud extends BaseWebClientHost {

    public Userscloud() {
        super(DeviceUserAgent.get());
    }

    @NonNull
    private HostResult parseDocument(@NonNull String url, @NonNull Document document) throws Exception {
        // Takes the href of the first anchor directly under the element with id dl_link. If there
        // is no such anchor, jsoup's first() gives null and this line throws.
        String link = document.select("#dl_link > a")
                .first()
                .attr("href");

        Vimedia media = new Vimedia();
        media.link = link;
        media.url = url;

        return HostResult.create(media);
    }

    @NonNull
    private HostResult submitForm(@NonNull String url, @NonNull String html) throws Exception {
        Document document;
        try {
            document = WebFormFactory.get(url, html, "form[name=F1]").submitDocument(mClient);
        } catch (Exception e) {
            // A failed submission still lets parseDocument run, this time on the page that was
            // already fetched.
            document = Jsoup.parse(html);
        }

        return parseDocument(url, document);
    }

    @NonNull
    private HostResult loadJwMedia(@NonNull String url, @NonNull String html) throws Exception {
        return JwplayerUtils.getMedia(url, html);
    }

    public static String getName() {
        return "Userscloud";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Patterns.pattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String html = mClient.get(url);
        try {
            return loadJwMedia(url, html);
        } catch (Exception e) {
            // Any failure on the JW Player path sends the same HTML to the form path, with no
            // second fetch of the page.
            return submitForm(url, html);
        }
    }

    static class Patterns {
        public static final Pattern pattern = Pattern.compile("https?://((www\\.)*)userscloud\\.com/([a-z0-9]+).*");
    }
}
