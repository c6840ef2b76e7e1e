/*
 * Resolves Openload pages through a WebView-based fetcher. The fetcher clicks the #videooverlay
 * element and returns the page's full HTML. The base class passes that rendered HTML, with the
 * URL, to onLoadMedia, and Html5Utils scans it for media.
 */
package com.telratro.vihosts.hosts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.webkit.BaseWebHtmlFetcherHost;
import com.telratro.vihosts.helpers.WebHtmlFetcher;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Html5Utils;

import java.util.regex.Pattern;

public class Openload extends BaseWebHtmlFetcherHost {

    public static String getName() {
        return "Openload";
    }

    public static boolean isValid(String url) {
        return Regex.matches(OpenloadPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    protected WebHtmlFetcher onCreateFetcher(@NonNull Context context) {
        return new JavascriptFetcher(context);
    }

    @NonNull
    @Override
    protected HostResult onLoadMedia(@NonNull String url, @NonNull String html) throws Exception {
        return Html5Utils.getMedia(url, html);
    }

    private static class JavascriptFetcher extends WebHtmlFetcher {

        public JavascriptFetcher(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected String getJavascript() {
            // The function uses the page's jQuery `$` and returns outerHTML right after the click,
            // so the HTML includes any changes the click makes synchronously.
            return "(function() {" +
                    "$('#videooverlay').click();" +
                    "return document.documentElement.outerHTML;" +
                    "})()";
        }
    }

    static class OpenloadPatterns {
        /**
         * Accepts openload.co, openload.io and oload.stream with either an /embed/ or an /f/ path.
         */
        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)(openload\\.(co|io)|oload\\.stream)/(embed|f)/.+");
    }
}
