/*
 * Recognizes movpod.in links and rewrites them to the sized embed page, which the shared base
 * class then loads.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMovpodHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Movpod extends BaseMovpodHost {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile(
                "https?://((www\\.)*)movpod.in/([0-9a-zA-Z]+).*");
        public static final Pattern embedUrlPattern = Pattern.compile(
                "https?://((www\\.)*)movpod.in/embed-([0-9a-zA-Z]+).*\\.html");
    }

    public static String getName() {
        return "Movpod";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, UrlPatterns.urlPattern, UrlPatterns.embedUrlPattern);
    }

    @NonNull
    @Override
    protected String parseUrl(@NonNull String url) {
        if (!Regex.matches(UrlPatterns.embedUrlPattern, url)) {
            Matcher m = UrlPatterns.urlPattern.matcher(url);
            String id = m.find() ? m.group(3) : Uri.parse(url).getLastPathSegment();
            url = String.format("http://movpod.in/embed-%s-960x511.html", id);
        }

        return url;
    }

}
