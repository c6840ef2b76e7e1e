/*
 * Gives only the name and the link patterns for Streamango; loading the media is all inherited
 * from the base video.js injector host.
 */
package com.telratro.vihosts.hosts;

import com.telratro.vihosts.bases.injectors.BaseVideoJsInjectorHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

public class Streamango extends BaseVideoJsInjectorHost {

    public static String getName() {
        return "Streamango";
    }

    /**
     * Accepts streamango.com /f/<id> page links and /embed/<id> links, over http or https, with or
     * without a www prefix.
     */
    public static boolean isValid(String url) {
        return Regex.matches(url, StreamangoPatterns.PAGE_PATTERN, StreamangoPatterns.EMBED_PATTERN);
    }

    static class StreamangoPatterns {
        public static final Pattern PAGE_PATTERN = Pattern.compile("https?://((www\\.)*)streamango\\.com/f/([0-9a-zA-Z]+).*");
        public static final Pattern EMBED_PATTERN = Pattern.compile("https?://((www\\.)*)streamango\\.com/embed/([0-9a-zA-Z]+).*");
    }

}
