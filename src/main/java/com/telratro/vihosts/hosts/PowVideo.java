/*
 * Maps PowVideo links to the site's iframe page, with the matching preview page as referer, and
 * then hands them to the shared PowVideo base. The video id is taken from group 4 of either the
 * embed or the plain URL pattern.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BasePowVideoHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PowVideo extends BasePowVideoHost {

    @NonNull
    private String extractVideoId(@NonNull final String url) throws Exception {
        Matcher matcher = PowVideoPatterns.embedPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }
        matcher = PowVideoPatterns.urlPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }
        // Neither pattern matched; getMedia catches this and reports it through deliverError.
        throw new Exception();
    }

    public static String getName() {
        return "PowVideo";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, PowVideoPatterns.urlPattern, PowVideoPatterns.embedPattern);
    }

    @Override
    protected void getMedia(@NonNull final String url, String referer) {
        try {
            final String id = extractVideoId(url);
            final String newReferer = String.format("http://powvideo.net/preview-%s-954x562.html", id);
            final String newUrl = String.format("http://powvideo.net/iframe-%s-954x562.html", id);
            super.getMedia(newUrl, newReferer);
        } catch (Exception e) {
            deliverError(e);
        }
    }

    static class PowVideoPatterns {
        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)(povw1deo|powvideo)\\.[a-z]+/([0-9a-zA-Z]+)");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)(povw1deo|powvideo)\\.[a-z]+/embed-([0-9a-zA-Z]+)(.*)\\.html");
    }
}
