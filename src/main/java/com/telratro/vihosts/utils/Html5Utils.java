package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class Html5Utils {

    /**
     * One media per src found on a video element or its source children; the track children are
     * added to each of them as subtitles.
     */
    @NonNull
    public static HostResult getMedia(@NonNull String pageUrl, @NonNull String html) throws Exception {
        HostResult result = new HostResult();
        for (Element video : Jsoup.parse(html).select("video")) {
            for (Element source : video.select("[src]")) {
                boolean isSource = (source == video) || source.tagName().equals("source");
                if (!isSource || TextUtils.isEmpty(source.attr("src"))) {
                    continue;
                }
                Vimedia media = new Vimedia();
                media.link = URLUtils.resolve(pageUrl, source.attr("src"));
                media.name = getName(source);
                media.url = pageUrl;
                for (Element track : video.select("track[src]")) {
                    media.addSubtitle(URLUtils.resolve(pageUrl, track.attr("src")));
                }
                result.add(media);
            }
        }
        return result;
    }

    @NonNull
    private static String getName(@NonNull Element source) {
        // The first of these attributes that has a value names the quality.
        for (String key : new String[]{"label", "title", "data-res", "res"}) {
            if (!TextUtils.isEmpty(source.attr(key))) {
                return source.attr(key);
            }
        }
        return "";
    }
}
