/*
 * Gives only the name and the link patterns for Streamcherry; loading the media is all inherited
 * from the base video.js injector host.
 */
package com.telratro.vihosts.hosts;

import com.telratro.vihosts.bases.injectors.BaseVideoJsInjectorHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

public class Streamcherry extends BaseVideoJsInjectorHost {

    private static final Pattern PAGE_PATTERN = Pattern.compile("https?://((www\\.)*)streamcherry\\.com/f/([0-9a-zA-Z]+).*");
    private static final Pattern EMBED_PATTERN = Pattern.compile("https?://((www\\.)*)streamcherry\\.com/embed/([0-9a-zA-Z]+).*");

    public static String getName() {
        return "Streamcherry";
    }

    public static boolean isValid(String url) {
        // Accepts streamcherry.com /f/<id> and /embed/<id> links, over http or https, with or
        // without a www prefix.
        return Regex.matches(url, PAGE_PATTERN, EMBED_PATTERN);
    }

}
