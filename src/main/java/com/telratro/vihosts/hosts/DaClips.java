/*
 * Turns daclips page links into the sized embed URL that BaseMovpodHost loads, and leaves embed
 * links unchanged.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMovpodHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DaClips extends BaseMovpodHost {

    static class Patterns {
        public static final Pattern pagePattern = Pattern.compile("http://((www\\.)*)daclips.in/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)daclips.in/embed-([0-9a-zA-Z]+).*\\.html");
    }

    public static String getName() {
        return "DaClips";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.pagePattern, Patterns.embedPattern);
    }

    @NonNull
    @Override
    protected String parseUrl(@NonNull String url) {
        // Checked first because the page pattern also matches embed URLs and would capture "embed"
        // as the id.
        if (Regex.matches(Patterns.embedPattern, url)) {
            return url;
        }

        // For a page link the id captured by the page pattern is used, giving
        // "embed-<id>-960x511.html".
        Matcher m = Patterns.pagePattern.matcher(url);
        // Falls back to the last path segment when the page pattern does not match.
        String id = m.find() ? m.group(3) : Uri.parse(url).getLastPathSegment();
        return String.format("http://daclips.in/embed-%s-960x511.html", id);
    }
}
