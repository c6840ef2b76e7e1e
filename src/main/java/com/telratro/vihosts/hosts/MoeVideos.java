/*
 * Handles moevideos.net pages by submitting the page's "formulario" form back to the page itself.
 * The URL that submission returns goes to MoeVideo's API lookup, so it must match MoeVideo's
 * pattern for a file id to be found.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.web.WebForm;
import com.telratro.vihosts.web.WebFormFactory;

import java.util.regex.Pattern;

public class MoeVideos extends MoeVideo {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile(
                "http://((www\\.)*)moevideos\\.net/(online|view)/([0-9]+)(.*)");
    }

    public static String getName() {
        return "MoeVideos";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UrlPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String html = mClient.get(url);
        WebForm webForm = WebFormFactory.get(url, html, "form[name=formulario]");
        // The form is posted back to the page URL, whatever action the HTML declares.
        webForm.action = url;
        return loadFromApi(url, webForm.submit(mClient));
    }

}
