/*
 * Normalizes VidUp URLs to the embed page before handing them to the JW injector base. Page URLs
 * are rewritten to a 910x405 embed URL built from their id. Embed URLs, and URLs whose id cannot
 * be read, pass through unchanged.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.bases.injectors.BaseJwInjectorHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VidUp extends BaseJwInjectorHost {

    private String getVideoId(@NonNull String url) {
        Matcher idMatcher = Patterns.pattern.matcher(url);
        if (idMatcher.find()) {
            return idMatcher.group(3);
        }

        idMatcher = Patterns.embedPattern.matcher(url);
        if (idMatcher.find()) {
            return idMatcher.group(3);
        }

        return null;
    }

    public static String getName() {
        return "Vidup";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Patterns.pattern, url) ||
               Regex.matches(Patterns.embedPattern, url);
    }

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        String id = getVideoId(url);

        // The URL is rewritten only when it is not an embed and an id was found.
        boolean isEmbed = Regex.matches(Patterns.embedPattern, url) || TextUtils.isEmpty(id);
        if (!isEmbed) {
            url = String.format("http://vidup.me/embed-%s-910x405.html", id);
        }

        super.getMedia(url, referer);
    }

    static class Patterns {
        public static final Pattern pattern = Pattern.compile("http://((www\\.)*)vidup\\.me/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)vidup\\.me/embed-([0-9a-zA-Z]+).*\\.html");
    }
}
