/*
 * Turns VK video URLs into a list of playable links, each named by a quality read from the link.
 * onLoadMedia tries a direct route first: video_ext.php URLs are parsed for video source tags, and
 * other URLs are scanned for JSON-style url fields. If that route throws, the oid and id are read
 * from the URL, an embed hash is fetched from the video page, and the embed URL built from them
 * goes through the same source-tag parser. Two clients with different user agents are kept, one
 * for page fetches and one for the embed page.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.BaseAsyncMediaHost;
import com.telratro.vihosts.html.DocumentParser;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.MatcherIterator;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.telratro.vihosts.ua.UserAgent;
import com.telratro.vihosts.utils.ListUtils;
import com.telratro.vihosts.web.WebClient;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class VK extends BaseAsyncMediaHost {

    /**
     * Generated user agent with Gecko and WebKit tokens. It is used for the source scan and the
     * embed-hash lookup.
     */
    private WebClient browserClient;
    /**
     * Device user agent. Only parseVideoPage fetches through this client.
     */
    private WebClient deviceClient;

    public VK() {
        browserClient = new WebClient(new UserAgent.Request()
                .includeGecko()
                .includeWebKit()
                .generate());
        deviceClient = new WebClient(DeviceUserAgent.get());
    }

    /**
     * Returns null when no summary element exists, so the media gets no filename. Otherwise it
     * takes the joined text of the matched elements and adds .mp4 if missing, e.g. Clip becomes
     * Clip.mp4.
     */
    private String getFilename(@NonNull Elements filename) {
        if (filename.isEmpty()) {
            return null;
        }

        String result = filename.text();
        if (!result.endsWith(".mp4")) {
            result = result + ".mp4";
        }

        return result;
    }

    @NonNull
    private Vimedia createMedia(@NonNull String url, @NonNull String link, String filename) {
        Vimedia media = new Vimedia();
        media.filename = filename;
        media.link = link;
        media.name = getQuality(link);
        media.url = url;
        return media;
    }

    /**
     * Takes the first run of digits between two dots, e.g. a link ending in .720.mp4 gives 720p.
     * Links without such a run get no name.
     */
    private String getQuality(@NonNull String link) {
        Matcher qualityMatcher = Patterns.qualityPattern.matcher(link);
        if (!qualityMatcher.find()) {
            return null;
        }

        return qualityMatcher.group(1) + "p";
    }

    @NonNull
    private HostResult resolveSources(@NonNull String url) throws Exception {
        String html = browserClient.get(url);
        Matcher matcher = Patterns.sourcePattern.matcher(html);

        List<Vimedia> videos = Stream.of(new MatcherIterator(matcher))
                .map(result -> result.group(1))
                .map(result -> result.replace("\\", ""))
                .map(result -> createMedia(url, result, null))
                .toList();

        // Throws when no url fields were found, which makes onLoadMedia fall back to
        // resolveExternal.
        ListUtils.throwIfEmpty(videos);

        return new HostResult(videos);
    }

    @NonNull
    private String getEmbedHash(@NonNull String oid, @NonNull String id) throws Exception {
        // The _fm=1 video page is fetched only to read the embed hash.
        String mediaUrl = String.format("https://vk.com/video%s_%s?_fm=1", oid, id);
        String html = browserClient.get(mediaUrl);
        return Regex.findFirst(Patterns.embedHashPattern, html).group(1);
    }

    @NonNull
    private HostResult parseVideoPage(@NonNull String url) throws Exception {
        Document document = DocumentParser.get(deviceClient, url);
        Elements sources = document.select("video > source");
        // Every source from this page shares the one filename.
        String filename = getFilename(document.select(".vv_summary"));

        List<Vimedia> videos = Stream.of(sources)
                .map(source -> source.attr("src"))
                .map(link -> createMedia(url, link, filename))
                .toList();

        // An embed page with no video source tags throws here.
        ListUtils.throwIfEmpty(videos);
        return new HostResult(videos);
    }

    @NonNull
    private HostResult resolveExternal(@NonNull String url) throws Exception {
        // Group 2 is the owner id, which may include a minus sign, and group 3 is the video id,
        // e.g. video-123_456 gives -123 and 456.
        Matcher matcher = Regex.findFirst(Patterns.videoPattern, url);
        String oid = matcher.group(2);
        String id = matcher.group(3);

        String mediaUrl = String.format("https://vk.com/video_ext.php?oid=%s&id=%s&hash=%s", oid, id,
                getEmbedHash(oid, id));

        return parseVideoPage(mediaUrl);
    }

    public static String getName() {
        return "VK";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.videoPattern, Patterns.videoExtPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        try {
            if (Regex.matches(Patterns.videoExtPattern, url)) {
                return parseVideoPage(url);
            }

            return resolveSources(url);
        } catch (Exception e) {
            // Any exception from the direct routes leads to the embed-hash route.
            return resolveExternal(url);
        }
    }

    static class Patterns {
        public static final Pattern videoPattern =
                Pattern.compile("https?://" + ".*(vk\\.com|vkontakte\\.ru)/video([0-9\\-]+)_([0-9\\-]+).*");
        public static final Pattern videoExtPattern =
                Pattern.compile("https?://" + ".*(vk\\.com|vkontakte\\.ru)/video_ext\\.php.+");
        public static final Pattern embedHashPattern = Pattern.compile("embed_hash=([a-f0-9]+)");
        public static final Pattern qualityPattern = Pattern.compile("\\.([0-9]+)\\.");
        /**
         * The lazy match stops at the first closing quote after each urlN key, e.g. "url720":"x"
         * gives x.
         */
        public static final Pattern sourcePattern = Pattern.compile("\"url[0-9]+\"\\s*:\\s*\"(.+?)\"");
    }
}
