/*
 * Reads an Uptostream iframe page as HTML and returns one media for each source element that is a
 * direct child of a video element. Each media takes its link from src and its name from data-res.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.html.DocumentParser;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

import org.jsoup.nodes.Element;

public class Uptostream extends BaseWebClientHost {

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        HostResult hostResult = new HostResult();

        // The selector takes only source elements directly inside a video element; a page without
        // any gives an empty HostResult, not an error.
        for (Element source : DocumentParser.get(mClient, url).select("video > source")) {
            Vimedia vimedia = new Vimedia();
            vimedia.link = source.attr("src");
            // Jsoup returns "" for a missing attribute, so a source without data-res gets an empty
            // name.
            vimedia.name = source.attr("data-res");
            vimedia.url = url;

            hostResult.add(vimedia);
        }
        return hostResult;
    }

    public static String getName() {
        return "Uptostream";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UptostreamPatterns.PAGE_PATTERN, url);
    }

    static class UptostreamPatterns {
        /**
         * Only iframe links are accepted, over http or https, with an alphanumeric id after
         * /iframe/.
         */
        public static final Pattern PAGE_PATTERN = Pattern.compile("http(s?)://((www\\.)*)uptostream\\.com/iframe/([a-zA-Z0-9]+).*");
    }

}
