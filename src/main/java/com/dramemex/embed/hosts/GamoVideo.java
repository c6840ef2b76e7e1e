/*
 * Normalises the host's page and embed URLs to an embed page, then downloads it with a fixed
 * desktop Firefox user agent and the caller's referer. It returns patched HTML with the embed URL
 * as base. The patch stretches the player to the full viewport through CSS and prepends a viewport
 * meta tag. The media carries the same user-agent string the page was fetched with.
 */
package com.dramemex.embed.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.web.WebClient;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.HtmlSnippet;
import com.dramemex.embed.interfaces.IEmbedHost;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class GamoVideo implements IEmbedHost {

    static class GamoVideoPatterns {
        public static final Pattern videoPattern = Pattern.compile("https?://((www\\.)*)gamovideo\\.com/([0-9a-zA-Z]+)");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)gamovideo\\.com/embed-([0-9a-zA-Z]+).*\\.html");
    }

    private WebClient client = new WebClient("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:61.0) Gecko/20100101 Firefox/61.0");

    @NonNull
    private String buildEmbedUrl(@NonNull String url) {
        if(Regex.matches(GamoVideoPatterns.embedPattern, url)) {
            return url;
        } else {
            String videoId = extractVideoId(url);
            // Example: a page path /abc123 gives the embed path /embed-abc123-640x360.html.
            return String.format("http://gamovideo.com/embed-%s-640x360.html", videoId);
        }
    }

    @NonNull
    private String extractVideoId(@NonNull String url) {
        // The embed pattern goes first because the page pattern's id group can also match the word
        // embed at the start of an embed path; with no match, the last path segment is used.
        Matcher matcher = Regex.findFirstOrNull(url, GamoVideoPatterns.embedPattern, GamoVideoPatterns.videoPattern);
        if(matcher != null) {
            return matcher.group(3);
        } else {
            return Uri.parse(url).getLastPathSegment();
        }
    }

    @NonNull
    private String prepareHtml(@NonNull String html) {
        Document document = Jsoup.parse(html);

        //Customize css
        Elements head = document.getElementsByTag("head");
        head.append("<style type='text/css'>.jwplayer { height: 100% !important; position: fixed !important; width: 100% !important; }</style>");

        //Prepend meta
        head.prepend(HtmlSnippet.VIEWPORT);

        return document.html();
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, GamoVideoPatterns.videoPattern, GamoVideoPatterns.embedPattern);
    }

    @Override
    @NonNull
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        String embedUrl = buildEmbedUrl(url);

        client.addHeader("Referer", referer);
        String html = client.get(embedUrl);

        EmbedMedia media = EmbedMedia.createFromHtml(prepareHtml(html), embedUrl);
        // Kept equal to the client's user agent so the page is later loaded as it was fetched.
        media.userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:61.0) Gecko/20100101 Firefox/61.0";
        return media;
    }

    @Override
    public boolean shouldForce() {
        return false;
    }
}
