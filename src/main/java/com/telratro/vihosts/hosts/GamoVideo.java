/*
 * Loads a gamovideo page or embed with a fixed Firefox user agent, unpacks it with Packed2 and
 * parses JW Player media from the result. For an embed link with no referer, the page URL built
 * from its id serves as the referer. The media list is then cut down to HTTP links, each given
 * Referer and User-Agent headers, with duplicates removed.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.VimediaList;
import com.telratro.vihosts.models.interfaces.BaseUriObject;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.JwplayerUtils;
import com.telratro.vihosts.utils.Packed2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamoVideo extends BaseWebClientHost {

    static class Patterns {
        public static final Pattern hostPattern = Pattern.compile("https?://((www\\.)*)gamovideo\\.com/([0-9a-zA-Z]+)");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)gamovideo\\.com/embed-([0-9a-zA-Z]+).*\\.html");
    }

    private String buildUrl(String url) {
        String id = extractId(url);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return String.format("http://gamovideo.com/%s", id);
    }

    @NonNull
    private Vimedia addRequestHeaders(@NonNull Vimedia vimedia) {
        // The referer is the media item's own page URL.
        vimedia.addHeader("Referer", vimedia.url);
        vimedia.addHeader("User-Agent", mUserAgent);
        return vimedia;
    }

    @NonNull
    private String extractId(@NonNull String url) {
        // The embed pattern is checked first because the host pattern would otherwise capture
        // "embed"; with no match the last path segment is used.
        Matcher m = Regex.findFirstOrNull(url , Patterns.embedPattern, Patterns.hostPattern);
        if (m != null) {
            return m.group(3);
        }
        return Uri.parse(url).getLastPathSegment();
    }

    public static String getName() {
        return "GamoVideo";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.hostPattern, Patterns.embedPattern);
    }

    public GamoVideo() {
        super("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:61.0) Gecko/20100101 Firefox/61.0");
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        // Only embed links get a derived referer, and only when the caller gave none; page links
        // keep the caller's referer, which may be null.
        if (Regex.matches(Patterns.embedPattern, url)) {
            if (TextUtils.isEmpty(referer)) {
                referer = buildUrl(url);
            }
        }

        mClient.addHeader("Referer", referer);
        String html = mClient.get(url);
        String source = Packed2.decode(html);
        HostResult result = JwplayerUtils.getMedia(url, source);

        VimediaList vimediaList = result.getMediaList();
        // set replaces the list held by the result, so the filtered, header-tagged and
        // de-duplicated media are what the caller receives.
        vimediaList.set(Stream.of(vimediaList)
                .filter(BaseUriObject::isHttp)
                .map(media -> addRequestHeaders(media))
                .distinct());

        return result;
    }
}
