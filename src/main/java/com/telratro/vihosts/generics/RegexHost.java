/*
 * Finds stream links in a page's decoded HTML with a regex and turns each one into a media entry.
 * onLoadMedia scans decodedHtml with extractUrls and drops repeats. It keeps only links that
 * MediaUtils accepts and that differ from the page's own URL, then wraps each in createMedia with
 * the page as referer. An empty result throws, so the base class never gets an empty list.
 */
package com.telratro.vihosts.generics;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.generics.bases.BaseGenericHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.media.MediaUtils;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHost extends BaseGenericHost {

    private static final Pattern urlPattern =
            Pattern.compile("['\">]((http|rtmp).+?)['\"<]");

    public RegexHost(String userAgent) {
        super(userAgent);
    }

    @NonNull
    private Vimedia createMedia(@NonNull String streamUrl, @NonNull WebPage webPage) {
        Vimedia media = new Vimedia();
        media.link = streamUrl.replace("\\", "");
        media.name = URLUtils.getFile(media.link);
        media.url = webPage.url;
        media.addHeader("Referer", webPage.url);
        return media;
    }

    @NonNull
    private List<String> extractUrls(@NonNull String content) {
        List<String> links = new ArrayList<>();
        Matcher matcher = urlPattern.matcher(content);
        // Matches don't overlap, so the closing quote used by one match can't also open the next.
        while (matcher.find()) {
            links.add(matcher.group(1));
        }
        return links;
    }

    private boolean isMediaUrl(@NonNull String link, @NonNull WebPage webPage) {
        return MediaUtils.isUrl(link) && !link.equals(webPage.url);
    }

    @NonNull
    @Override
    protected HostResult onLoadMedia(@NonNull WebPage page) throws Exception {
        List<Vimedia> medias = Stream.of(extractUrls(page.decodedHtml))
                .distinct()
                .filter(streamUrl -> isMediaUrl(streamUrl, page))
                .map(streamUrl -> createMedia(streamUrl, page))
                .toList();
        if (medias.isEmpty()) {
            throw new Exception();
        }
        return new HostResult(medias);
    }
}
