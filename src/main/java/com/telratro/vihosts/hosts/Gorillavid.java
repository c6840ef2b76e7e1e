/*
 * Recognizes gorillavid.in page and embed URLs and leaves all loading to the shared base class.
 */
package com.telratro.vihosts.hosts;

import com.telratro.vihosts.bases.helpers.BaseMovpodHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

public class Gorillavid extends BaseMovpodHost {

    static class UrlPatterns {
        /**
         * Group 3 captures the alphanumeric id right after the domain, and the trailing ".*" lets
         * any suffix follow.
         */
        public static final Pattern mediaUrlPattern = Pattern.compile(
                "https?://((www\\.)*)gorillavid\\.in/([0-9a-zA-Z]+).*");
        /**
         * Embed links have the form /embed-<id>…html, with the id in group 3.
         */
        public static final Pattern embedUrlPattern = Pattern.compile(
                "https?://((www\\.)*)gorillavid\\.in/embed-([0-9a-zA-Z]+).*\\.html");
    }

    public static String getName() {
        return "Gorillavid";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, UrlPatterns.mediaUrlPattern, UrlPatterns.embedUrlPattern);
    }

}
