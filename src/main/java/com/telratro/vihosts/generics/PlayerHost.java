/*
 * Extracts media from pages that embed JW Player, Clappr or Flowplayer, trying the three
 * extractors in that order. An extractor that throws counts as null and is skipped. The first
 * result still a success after parseResult is returned, and if none remains onLoadMedia throws.
 */
package com.telratro.vihosts.generics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.telratro.vihosts.generics.bases.BaseGenericHost;
import com.telratro.vihosts.generics.models.WebPage;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.ClapprUtils;
import com.telratro.vihosts.utils.FlowplayerUtils;
import com.telratro.vihosts.utils.JwplayerUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class PlayerHost extends BaseGenericHost {

    private static final Pattern mediaUrlPattern = Pattern.compile("(http|rtmp).*?://.+?/.+");

    private final List<MediaExtractor> extractors = Arrays.asList(
            JwplayerUtils::getMedia,
            ClapprUtils::getMedia,
            FlowplayerUtils::getMedia
    );

    public PlayerHost(String userAgent) {
        super(userAgent);
    }

    @Nullable
    private HostResult extractMedia(@NonNull MediaExtractor extractor, @NonNull WebPage page) {
        // Turning failures into null lets withoutNulls drop that extractor and move on to the
        // next.
        return Callable.call(() -> extractor.extract(page.url, page.decodedHtml), null);
    }

    protected boolean isValid(@NonNull Vimedia media) {
        return media.isValid() && Regex.matches(mediaUrlPattern, media.link);
    }

    @NonNull
    @Override
    protected HostResult onLoadMedia(@NonNull WebPage page) throws Exception {
        return Stream.of(extractors)
                .map(extractor -> extractMedia(extractor, page))
                .withoutNulls()
                .map(this::parseResult)
                .filter(HostResult::isSuccess)
                .findFirst()
                .orElseThrow(Exception::new);
    }

    @NonNull
    protected HostResult parseResult(@NonNull HostResult result) {
        result.getMediaList().filter(this::isValid);
        for (Vimedia media : result.getMediaList()) {
            // Each media gets its own page URL as Referer.
            media.addHeader("Referer", media.url);
        }
        return result;
    }

    private interface MediaExtractor {

        HostResult extract(String url, String html) throws Exception;
    }
}
