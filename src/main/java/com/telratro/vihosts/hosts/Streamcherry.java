package com.telratro.vihosts.hosts;

import com.telratro.vihosts.bases.injectors.BaseVideoJsInjectorHost;
import com.telratro.vihosts.regex.Regex;

public class Streamcherry extends BaseVideoJsInjectorHost {

    public static String getName() {
        return "Streamcherry";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Streamango.StreamangoPatterns.PAGE_PATTERN, Streamango.StreamangoPatterns.EMBED_PATTERN);
    }

}
