/*
 * Resolves TheVideoBee links through the embed page. Page links are rewritten to embed form, the
 * embed page's packed script is decoded with Packed2, and JwplayerUtils builds the media result
 * from the decoded script.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.JwplayerUtils;
import com.telratro.vihosts.utils.Packed2;

import java.util.regex.Pattern;

public class TheVideoBee extends BaseWebClientHost {

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        if (!Regex.matches(TheVideoBeePatterns.EMBED_PATTERN, url)) {
            String id = extractId(url);
            url = String.format("https://thevideobee.to/embed-%s.html", id);
        }

        String data = mClient.get(url);
        return JwplayerUtils.getMedia(url, Packed2.decode(data));
    }

    @NonNull
    private String extractId(@NonNull String url) throws Exception {
        // PAGE_PATTERN also matches embed links, where its group 3 would be just "embed", so the
        // embed match must be the one used.
        return Regex.findFirst(url, TheVideoBeePatterns.EMBED_PATTERN, TheVideoBeePatterns.PAGE_PATTERN).group(3);
    }

    public static String getName() {
        return "TheVideoBee";
    }

    public static boolean isValid(String url) {
        return Regex.matches(TheVideoBeePatterns.PAGE_PATTERN, url) || Regex.matches(TheVideoBeePatterns.EMBED_PATTERN, url);
    }

    static class TheVideoBeePatterns {
        public static final Pattern PAGE_PATTERN = Pattern.compile("https?://((www\\.)*)thevideobee\\.to/([0-9a-zA-Z]+).*");
        /**
         * Group 3 holds the id, which may be followed by anything before the closing .html.
         */
        public static final Pattern EMBED_PATTERN = Pattern.compile("https?://((www\\.)*)thevideobee\\.to/embed-([0-9a-zA-Z]+).*\\.html");
    }

}
